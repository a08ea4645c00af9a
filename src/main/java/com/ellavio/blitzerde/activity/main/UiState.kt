/*
 * Immutable snapshot of the main screen's state; every property has a default, so UiState() gives
 * a starting state and data-class copy() can derive the next one.
 */
package com.ellavio.blitzerde.activity.main

import net.ixdavel.multiplatform.core.location.Location

data class UiState(
    val mainView: MainView = MainView.CLASSIC,
    val sideView: SideView? = null,
    val settings: String? = null,
    val reportingWorkflowActive: Boolean = false,
    val reportingAvailable: Boolean = false,
    val notification: Notification? = null,
    val blockInteraction: Boolean = false,
    val blackMode: Boolean = false,
) {
    enum class MainView {
        CLASSIC,
        MAP,
    }

    /**
     * A null sideView means no side panel is shown; Report keeps the Location it belongs to, while
     * Menu's entry may stay null.
     */
    sealed interface SideView {
        data class Report(val location: Location) : SideView
        data class Menu(val entry: String? = null) : SideView
    }

    /**
     * Info is the only kind of notification, and each of its cases is a data object without
     * payload.
     */
    sealed interface Notification {
        sealed class Info : Notification {
            data object NoLocationPermission : Info()
            data object NoNotificationPermission : Info()
            data object LocationDisabled : Info()
            data object EnableMobileData : Info()
            data object LocationImprecise : Info()
            data object AirplaneModeEnabled : Info()
        }
    }
}
