/*
 * Holds the warning screen's state as a StateFlow and rebuilds it from the SDK whenever something
 * it depends on changes. On creation it registers itself for active-warning, location,
 * reporting-availability and black-mode callbacks, and it removes them all in onCleared. Those
 * callbacks, except leaving a warning, and a coroutine ticking once per second all call
 * updateState. updateState rereads the repository's active warning each time and builds a fresh
 * WarningState, falling back to the previous one when no warning is active.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.warning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.miniapp.ui.ReportButtonVariant
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.widget.helper.WarningProgressProvider
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider

class WarningViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    @Named("miniAppBlackModeHandler") private val blackModeHandler: BlackModeHandler
) : ViewModel(), LocationProvider.LocationUpdateListener,
    WarningRepository.ActiveWarningListener,
    BlackModeHandler.BlackModeListener,
    AvailabilityStateListener {

    /**
     * Built with no previous state, so if the repository has no active warning when the view model
     * is created, construction throws IllegalStateException.
     */
    private val _state: MutableStateFlow<WarningState> = MutableStateFlow(
        createWarningState(
            activeWarningResult = blitzerdeSdk.warningRepository.activeWarning,
        )
    )

    val state: StateFlow<WarningState> = _state.asStateFlow()

    private val reportingAvailableState get() = blitzerdeSdk.reportAvailabilityState
    private val blackModeActive get() = blackModeHandler.active

    init {
        blitzerdeSdk.warningRepository.addWarningListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blackModeHandler.addBlackModeListener(this)
        // Refresh the state once per update interval.
        viewModelScope.launch {
            // Runs in viewModelScope, so clearing the view model cancels it. The tick refreshes
            // speed and progress even when no callback fires, updating immediately and then every
            // UPDATE_INTERVAL.
            while (true) {
                updateState()
                delay(UPDATE_INTERVAL)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.warningRepository.removeWarningListener(this)
        blitzerdeSdk.removeLocationUpdateListener(this)
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        blackModeHandler.removeBlackModeListener(this)
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        updateState()
    }

    /**
     * Left empty: the next tick or callback finds no active warning and keeps the last warning
     * with progress 0.
     */
    override fun onLeavingLeavingActiveWarning() {
    }

    override fun onLocationUpdated(location: Location) {
        updateState()
    }

    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        updateState()
    }

    override fun onBlackModeActivated() {
        updateState()
    }

    override fun onBlackModeDeactivated() {
        updateState()
    }

    private fun updateState() {
        // update retries its lambda if another thread changed the value in between, so the lambda
        // can run more than once; createWarningState only reads.
        _state.update {
            createWarningState(
                activeWarningResult = blitzerdeSdk.warningRepository.activeWarning,
                previousState = it
            )
        }
    }

    private fun createWarningState(
        activeWarningResult: WarningRepository.ActiveWarningFinder.Result?,
        previousState: WarningState? = null
    ): WarningState {
        // Only the AVAILABLE state counts as reporting available. Speed is the SDK speed in km/h
        // rounded to the nearest integer; for example, 49.6 gives "50".
        return if (activeWarningResult != null) {
            WarningState(
                rating = activeWarningResult.warning.rating,
                warning = activeWarningResult.warning,
                progress = WarningProgressProvider.provide(activeWarningResult),
                reportingAvailable = reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE,
                reportButtonVariant = getReportButtonVariant(blackModeActive, reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE),
                speed = blitzerdeSdk.speed.inKmh().roundToInt().toString()
            )
        } else {
            // warning is non-null in WarningState, so this fails only when previousState is null,
            // which happens on initial construction. Rating and speed keep their last values.
            previousState?.warning?.let {
                previousState.copy(
                    progress = 0f,
                    reportingAvailable = reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE,
                    reportButtonVariant = getReportButtonVariant(blackModeActive, reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE),
                )
            } ?: throw IllegalStateException("No active warning available")
        }
    }

    /**
     * Availability is checked first, so with black mode on and reporting unavailable the result is
     * DISABLED; BLACK needs both black mode and availability.
     */
    private fun getReportButtonVariant(blackModeActive: Boolean, reportAvailable: Boolean) = when {
        !reportAvailable -> ReportButtonVariant.DISABLED
        blackModeActive -> ReportButtonVariant.BLACK
        else -> ReportButtonVariant.RED
    }

    private companion object {
        /**
         * Milliseconds, as passed to delay.
         */
        const val UPDATE_INTERVAL = 1000L
    }
}
