/*
 * Keeps a single free-drive screen state up to date from the SDK, the black mode handler, the
 * client connection and the splash handler. The view model registers itself as a listener on all
 * of them at construction, and every callback rebuilds the whole state by reading each source
 * afresh. A one-second loop also rebuilds it, so values that no listener reports still refresh.
 * The result is exposed read-only through a StateFlow, and onCleared removes each listener that
 * init added.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.freedrive

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler
import com.ellavio.blitzerde.miniapp.ui.ReportButtonVariant
import com.ellavio.blitzerde.shared.utils.LocationUtils
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.toDisplayUnit

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.reporting.accuracy.GpsAccuracyNotifier

@Singleton
class FreeDriveViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    @Named("miniAppBlackModeHandler") private val blackModeHandler: BlackModeHandler,
    private val blitzerdeClient: BlitzerdeClient,
    private val miniAppSplashHandler: MiniAppSplashHandler
) : ViewModel(),
    GpsAccuracyNotifier.GpsAccuracyListener,
    LocationUpdateListener,
    AvailabilityStateListener,
    BlackModeHandler.BlackModeListener,
    BlitzerdeClient.OnConnectionStateChangedListener,
    MiniAppSplashHandler.MiniAppSplashScreenListener {

    /**
     * Only the logo is computed at construction; the other fields keep their FreeDriveState
     * defaults until the first update. The logoVariant getter has no backing field, so reading it
     * here before its declaration still works, because it only touches constructor properties.
     */
    private val _state = MutableStateFlow(FreeDriveState(logoVariant))

    val state: StateFlow<FreeDriveState> = _state
        .asStateFlow()

    /**
     * These getters read live values on each access, so every state build sees the current sources
     * rather than cached copies.
     */
    private val blackModeActive
        get() = blackModeHandler.active

    private val reportAvailabilityState
        get() = blitzerdeSdk.reportAvailabilityState

    /**
     * The branches are checked in order and the first match wins. For example, location off with
     * black mode active gives RED, because the accuracy check comes before DARK. A running splash
     * countdown gives GREEN even when the GPS is off or inaccurate.
     */
    private val logoVariant
        get() = run {
            val isLocationEnabled = LocationUtils.isLocationEnabled(context)
            val isAccurate = blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate
            val isConnected =
                blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED
            when {
                // Hide positioning error while displaying application info if countdown is running
                miniAppSplashHandler.displaySplashScreen && miniAppSplashHandler.countdownRunning -> FreeDriveState.LogoVariant.GREEN
                !isLocationEnabled || !isAccurate -> FreeDriveState.LogoVariant.RED
                !isConnected -> FreeDriveState.LogoVariant.GREY
                blackModeActive -> FreeDriveState.LogoVariant.DARK
                else -> FreeDriveState.LogoVariant.GREEN
            }
        }

    /**
     * Registering here means events are received for the whole life of this singleton, until
     * onCleared.
     */
    init {
        blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blackModeHandler.addBlackModeListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)
        miniAppSplashHandler.addMiniAppSplashScreenListener(this)

        // The periodic rebuild catches changes that no listener reports, such as the
        // location-enabled setting read in logoVariant. The loop is cancelled along with
        // viewModelScope.
        viewModelScope.launch {
            loop(UPDATE_INTERVAL.toDuration(DurationUnit.MILLISECONDS)) {
                update()
            }
        }
    }

    /**
     * Each removal mirrors a registration in init; when adding a new listener there, remove it
     * here too, or the source keeps a reference to this object.
     */
    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.gpsAccuracyNotifier.removeGpsAccuracyListener(this)
        blitzerdeSdk.removeLocationUpdateListener(this)
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        blackModeHandler.removeBlackModeListener(this)
        blitzerdeClient.removeOnConnectionStateChangedListener(this)
        miniAppSplashHandler.removeMiniAppSplashScreenListener(this)
    }

    /**
     * Every callback ignores what it was told and triggers a full rebuild, so the state never
     * mixes pushed values with polled ones.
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
     * The previous state is ignored. Because StateFlow skips values equal to its current one, a
     * rebuild that changes nothing in this data class emits nothing.
     */
    private fun update() {
        _state.update { createFreeDriveState() }
    }

    private fun createFreeDriveState(): FreeDriveState {
        val logoVariant = logoVariant
        val reportAvailabilityState = reportAvailabilityState
        val reportAvailable =
            reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE
        val speed = blitzerdeSdk.speed.toDisplayUnit()
        val muteText = blackModeActive

        // The report button's look depends only on black mode and availability; the logo has no
        // influence on it.
        val reportButtonVariant =
            getReportButtonVariant(
                blackModeActive = blackModeActive,
                reportAvailable = this.reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE
            )

        return FreeDriveState(
            logoVariant = logoVariant,
            reportButtonVariant = reportButtonVariant,
            reportAvailable = reportAvailable,
            speed = speed,
            muteText = muteText
        )
    }

    /**
     * Black mode takes precedence over availability. Black mode with reporting available gives
     * BLACK; no black mode with reporting unavailable gives DISABLED; otherwise the result is RED.
     */
    private fun getReportButtonVariant(
        blackModeActive: Boolean,
        reportAvailable: Boolean,
    ): ReportButtonVariant =
        when {
            blackModeActive -> ReportButtonVariant.BLACK
            reportAvailable.not() -> ReportButtonVariant.DISABLED
            else -> ReportButtonVariant.RED
        }

    private companion object {
        /**
         * The value is in milliseconds and is converted to a Duration where the loop starts.
         */
        const val UPDATE_INTERVAL = 1000L // 1 s
    }

}
