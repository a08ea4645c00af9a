/*
 * Adds the current navigation session id to telemetry tags, asking the navigation SDK again on
 * every getTags call.
 */
package net.ixdavel.blitzerde.telemetry

import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.telemetry.TaggingTelemetryController

class NavigationSessionIdTagProvider(private val navigationSdk: NavigationSdk) :
    TaggingTelemetryController.TagProvider {

    private val sessionId: String?
        get() {
            val state = navigationSdk.getNavigationState()
            return state?.getSessionId()
        }

    override fun getTags(): Map<String, String> {
        val sessionId = sessionId
        // With no navigation state or no session id, an empty map is returned rather than a tag
        // with a null value.
        return if (sessionId != null) mapOf(KEY_NAVIGATION_SESSION_ID to sessionId) else emptyMap()
    }

    private companion object {
        const val KEY_NAVIGATION_SESSION_ID = "navigationSessionId"
    }
}
