/*
 * Builds the free-drive screen's display state from live SDK, black-mode, connection, splash and
 * GPS readings, and exposes it as a StateFlow. Each listener registered in init triggers a full
 * recomputation. A one-second loop also recomputes, so values that have no callback, such as
 * whether location services are on, stay current. onCleared unregisters the same six listeners.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.freedrive

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.core.common.utils.LocationUtils
import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler
import net.ixdavel.blitzerde.miniapp.ui.ReportButtonVariant
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider

class FreeDriveViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    @Named("miniAppBlackModeHandler") private val blackModeHandler: BlackModeHandler,
    private val blitzerdeClient: BlitzerdeClient,
    @ApplicationContext private val context: Context,
    private val miniAppSplashHandler: MiniAppSplashHandler
) : ViewModel(),
    GpsAccuracyNotifier.GpsAccuracyListener,
    LocationProvider.LocationUpdateListener,
    AvailabilityStateListener,
    BlackModeHandler.BlackModeListener,
    BlitzerdeClient.OnConnectionStateChangedListener,
    MiniAppSplashHandler.MiniAppSplashScreenListener {
    /**
     * Only update() writes here. StateFlow drops a value equal to the current one, so a
     * recomputation that changes nothing emits nothing.
     */
    private val _state = MutableStateFlow(FreeDriveState())
    val state: StateFlow<FreeDriveState> = _state.asStateFlow()

    /**
     * These getters read the handler and SDK on every access instead of caching, so each
     * recomputation sees current values.
     */
    private val blackModeActive: Boolean
        get() = blackModeHandler.active

    private val reportAvailabilityState: ReportingAvailabilityTracker.AvailabilityState
        get() = blitzerdeSdk.reportAvailabilityState

    init {
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blackModeHandler.addBlackModeListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)
        miniAppSplashHandler.addMiniAppSplashScreenListener(this)

        // Refresh the state periodically
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled when the view model is cleared, refreshing
            // once per UPDATE_INTERVAL milliseconds.
            while (true) {
                update()
                delay(UPDATE_INTERVAL)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Mirrors the six registrations in init, so the SDK, handlers and client keep no reference
        // to this cleared instance.
        blitzerdeSdk.gpsAccuracyNotifier.removeGpsAccuracyListener(this)
        blitzerdeSdk.removeLocationUpdateListener(this)
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        blackModeHandler.removeBlackModeListener(this)
        blitzerdeClient.removeOnConnectionStateChangedListener(this)
        miniAppSplashHandler.removeMiniAppSplashScreenListener(this)
    }

    /**
     * Each callback ignores its argument and re-reads every source, so the order in which
     * callbacks fire does not matter.
     */
    override fun onGpsAccurate() {
        update()
    }

    override fun onGpsInaccurate() {
        update()
    }

    override fun onLocationUpdated(location: Location) {
        update()
    }

    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        update()
    }

    override fun onBlackModeActivated() {
        update()
    }

    override fun onBlackModeDeactivated() {
        update()
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        update()
    }

    override fun onDisplaySplashScreenChanged(displaySplashScreen: Boolean) {
        update()
    }

    /**
     * The lambda ignores the previous state; the new one is built entirely from current readings.
     */
    private fun update() = _state.update {
        createFreeDriveState()
    }

    private fun createFreeDriveState(): FreeDriveState {
        // The splash counts only while it is displayed and its countdown is running.
        val logoVariant = getLogoVariant(
            LocationUtils.isLocationEnabled(context),
            blackModeActive,
            blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED,
            blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate,
            miniAppSplashHandler.displaySplashScreen && miniAppSplashHandler.countdownRunning
        )
        val reportAvailable = reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE
        // Speed in km/h, rounded to the nearest integer: 49.6 becomes "50". This replaces the "--"
        // default.
        val speed =
            blitzerdeSdk.speed.inKmh().roundToInt().toString()
        val reportButtonVariant = getReportButtonVariant(
            blackModeActive,
            reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE
        )
        // muteText follows black mode directly.
        return FreeDriveState(logoVariant, reportButtonVariant, reportAvailable, speed, blackModeActive)
    }

    /**
     * An active splash countdown gives GREEN regardless of the other inputs. Otherwise GPS must be
     * both enabled and accurate, or the result is RED. Within that branch a lost connection
     * outranks black mode: enabled, accurate and disconnected with black mode on gives GREY, while
     * connected with black mode on gives DARK.
     */
    private fun getLogoVariant(
        gpsEnabled: Boolean,
        blackModeActive: Boolean,
        connected: Boolean,
        gpsAccurate: Boolean,
        splashScreenActive: Boolean
    ): FreeDriveState.LogoVariant = when {
        splashScreenActive -> {
            FreeDriveState.LogoVariant.GREEN
        }
        gpsEnabled && gpsAccurate -> when {
            !connected -> FreeDriveState.LogoVariant.GREY
            blackModeActive -> FreeDriveState.LogoVariant.DARK
            else -> FreeDriveState.LogoVariant.GREEN
        }
        else -> FreeDriveState.LogoVariant.RED
    }

    /**
     * Black mode outranks availability, so black mode with reporting available still gives BLACK.
     * Otherwise unavailable gives DISABLED and available gives RED.
     */
    private fun getReportButtonVariant(blackModeActive: Boolean, reportAvailable: Boolean) = when {
        blackModeActive -> ReportButtonVariant.BLACK
        !reportAvailable -> ReportButtonVariant.DISABLED
        else -> ReportButtonVariant.RED
    }

    private companion object {
        /**
         * Polling period of the refresh loop, in milliseconds.
         */
        const val UPDATE_INTERVAL = 1000L
    }
}
