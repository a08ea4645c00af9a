/*
 * Publishes a StateFlow of WarningState for the warning screen, built from the SDK's active
 * warning, current speed, reporting availability and the black-mode flag. Every listener callback
 * and a one-second loop lead to updateState, which rereads all inputs from live getters instead of
 * using callback arguments. When no warning is active, the last shown warning stays and only its
 * reporting fields refresh, so the state is null only until a warning has first been seen.
 * Listeners added in init are removed in onCleared.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.warning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.miniapp.ui.ReportButtonVariant
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.toDisplayUnit
import com.ellavio.blitzerde.widget.helper.WarningProgressProvider
import javax.inject.Named
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.warnings.WarningRepository

@Singleton
class WarningViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    @Named("miniAppBlackModeHandler") private val blackModeHandler: BlackModeHandler,
) : ViewModel(),
    LocationUpdateListener,
    WarningRepository.ActiveWarningListener,
    BlackModeHandler.BlackModeListener,
    AvailabilityStateListener {
    /**
     * Built during construction with no previous state, so it starts as null if no warning is
     * active at that moment.
     */
    private val _state = MutableStateFlow(
        createWarningState(
            activeWarningResult = blitzerdeSdk.warningRepository.activeWarning,
        ),
    )
    val state = _state.asStateFlow()

    /**
     * Read on every call, so each rebuild sees the current availability whichever event triggered
     * it.
     */
    private val reportingAvailableState: ReportingAvailabilityTracker.AvailabilityState
        get() = blitzerdeSdk.reportAvailabilityState
    private val blackModeActive: Boolean
        get() = blackModeHandler.active

    init {
        blitzerdeSdk.warningRepository.addWarningListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blackModeHandler.addBlackModeListener(this)
        // Hands updateState to loop with a one-second duration so progress and speed change
        // between callbacks; launched in viewModelScope, it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            loop(1.toDuration(DurationUnit.SECONDS)) { updateState() }
        }
    }

    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.warningRepository.removeWarningListener(this)
        blitzerdeSdk.removeLocationUpdateListener(this)
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        blackModeHandler.removeBlackModeListener(this)
    }

    override fun onLocationUpdated(location: Location) {
        updateState()
    }

    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        updateState()
    }

    /**
     * Nothing to do, because createWarningState keeps the previous warning on screen once no
     * warning is active.
     */
    override fun onLeavingLeavingActiveWarning() {
        // ignore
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
        // The lambda only reads inputs and returns a new value, so it is harmless if update
        // retries it after a concurrent change.
        _state.update { currentState ->
            createWarningState(
                activeWarningResult = blitzerdeSdk.warningRepository.activeWarning,
                previousState = currentState,
            )
        }
    }

    /**
     * Example: with an active warning, reporting AVAILABLE and black mode on, the result has
     * reportingAvailable true and variant BLACK. With no active warning and no previous state, it
     * returns null.
     */
    private fun createWarningState(activeWarningResult: WarningRepository.ActiveWarningFinder.Result?, previousState: WarningState? = null): WarningState? {
        return if (activeWarningResult != null) {
            WarningState(
                rating = activeWarningResult.warning.rating,
                warning = activeWarningResult.warning,
                progress = WarningProgressProvider.provide(activeWarningResult),
                reportingAvailable = reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE,
                reportButtonVariant = getReportButtonVariant(
                    blackModeActive,
                    reportAvailable = reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE,
                ),
                speed = blitzerdeSdk.speed.toDisplayUnit(),
            )
        } else {
            // Keep showing the last warning, only refreshing the reporting state
            if (previousState?.warning != null) {
                // Rating, warning, progress and speed carry over unchanged from the last state, so
                // they stay at their final values until another warning becomes active.
                previousState.copy(
                    reportingAvailable = reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE,
                    reportButtonVariant = getReportButtonVariant(
                        blackModeActive,
                        reportAvailable = reportingAvailableState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE,
                    ),
                )
            } else {
                null
            }
        }
    }

    private fun getReportButtonVariant(blackModeActive: Boolean, reportAvailable: Boolean): ReportButtonVariant {
        return when {
            // Unavailability takes precedence over black mode: black mode on with reporting
            // unavailable gives DISABLED, not BLACK.
            !reportAvailable -> ReportButtonVariant.DISABLED
            blackModeActive -> ReportButtonVariant.BLACK
            else -> ReportButtonVariant.RED
        }
    }
}
