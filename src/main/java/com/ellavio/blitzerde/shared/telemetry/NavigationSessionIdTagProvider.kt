/*
 * Supplies a telemetry tag with the current navigation session id taken from the navigation SDK.
 * The id is looked up on every tags read, so the tag follows session changes without any state
 * kept here.
 */
package com.ellavio.blitzerde.shared.telemetry

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.telemetry.TaggingTelemetryController

@Singleton
class NavigationSessionIdTagProvider @Inject constructor(
    private val navigationSdk: NavigationSdk,
) : TaggingTelemetryController.TagProvider {

    private companion object {
        const val KEY_NAVIGATION_SESSION_ID = "navigationSessionId"
    }

    private fun getSessionId(): String? = navigationSdk.navigationState?.sessionId

    override val tags: Map<String, Any>
        get() = getSessionId()?.let {
            mapOf(KEY_NAVIGATION_SESSION_ID to it)
        } ?: emptyMap()
}
