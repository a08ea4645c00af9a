/*
 * Exposes the current navigation session id as a telemetry tag, read from the navigation SDK's
 * state each time tags are requested.
 */
package net.ixdavel.blitzerde.core.common.telemetry

import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.telemetry.TaggingTelemetryController

/**
 * Provides the session id of the current navigation state as a tag.
 */
class NavigationSessionIdTagProvider(private val navigationSdk: NavigationSdk) : TaggingTelemetryController.TagProvider {

    private val sessionId: String?
        get() = navigationSdk.navigationState?.sessionId

    /**
     * Yields an empty map when there is no navigation state or it carries no session id.
     */
    override fun getTags(): Map<String, String> {
        // Copied into a local so the null check and the map use the same value, since the getter
        // may return a different result on a second read.
        val sessionId = sessionId
        return if (sessionId != null) {
            mapOf(KEY_NAVIGATION_SESSION_ID to sessionId)
        } else emptyMap()
    }

    private companion object {
        @Deprecated("Only used for backwards-compatibility.")
        const val KEY_NAVIGATION_SESSION_ID = "navigationSessionId"
    }
}
