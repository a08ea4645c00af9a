/*
 * Turns navigation updates from the navigation SDK into a state flow that a navigation card can
 * display. The view model registers itself as the SDK's listener when it is created and
 * unregisters in onCleared. Each update is mapped to Loading, or to Navigating with
 * ready-formatted strings for arrival time, remaining distance, remaining duration and the next
 * maneuver. A null update sets the flow back to null.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.lifecycle.ViewModel
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter
import net.ixdavel.multiplatform.navigation.ui.utils.TurnInfoUtils

class NavigationCardViewModel @Inject constructor(
    private val navigationSdk: NavigationSdk,
    private val distanceConverter: DistanceConverter,
    private val durationConverter: DurationConverter,
) : ViewModel(), OnNavigationStateUpdatedListener {

    /**
     * Null until the first update arrives, and again whenever the SDK reports a null state, so
     * observers must handle null as "nothing to show".
     */
    private val _state = MutableStateFlow<UiState?>(null)
    val state = _state.asStateFlow()

    init {
        // The listener stays registered for the view model's whole lifetime and is removed in
        // onCleared, so the SDK holds no reference to a cleared view model.
        navigationSdk.addOnNavigationStateUpdatedListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        navigationSdk.removeOnNavigationStateUpdatedListener(this)
    }

    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        // Each update replaces the previous UiState entirely; nothing is carried over between
        // updates.
        _state.value = navigationState?.mapNavigationState()
    }

    private fun NavigationState.mapNavigationState(): UiState {
        // A state without route progress has nothing to format, so the card shows Loading.
        val progress = routeProgress ?: return UiState.Loading
        val maneuver = progress.nextManeuver
        return UiState.Navigating(
            eta = progress.remainingTravelTime.formatEta(),
            remainingDistance = progress.remainingDistance.formatDistance(),
            remainingDuration = progress.remainingTravelTime.formatDuration(),
            maneuverDistance = maneuver.remainingDistance.formatDistance(),
            maneuverRoadName = getManeuverLabel(navigationState = this),
            turnInfo = maneuver.turnInfo,
            isDestination = maneuver.turnInfo.turnCommand == TurnCommand.DESTINATION,
        )
    }

    // Arrival time as a short local time: now plus the remaining travel time.
    private fun Duration.formatEta(): String {
        // The device clock is read on every update, so the arrival time is recomputed each time;
        // e.g. 25 minutes remaining at 14:10 formats as the default locale's short form of 14:35.
        val etaMillis = inWholeMilliseconds() + System.currentTimeMillis()
        return DateFormat
            .getTimeInstance(DateFormat.SHORT)
            .format(Date(etaMillis))
    }

    /**
     * Value and unit are joined by one space; a converted value 1.2 with unit km gives "1.2 km".
     */
    private fun Length.formatDistance(): String =
        with(distanceConverter.convert(this)) { "$value $unit" }

    /**
     * The converter may return several value/unit parts, and each is rendered as "value unit" with
     * spaces between, e.g. "1 h 5 min".
     */
    private fun Duration.formatDuration(): String =
        durationConverter.convert(this)
            .joinToString(separator = " ") { "${it.value} ${it.unit}" }

    private fun getManeuverLabel(navigationState: NavigationState): String {
        // When the next maneuver is arrival, the label shows the destination's label instead of a
        // turn description.
        return when (navigationState.routeProgress?.nextManeuver?.turnInfo?.turnCommand) {
            TurnCommand.DESTINATION -> {
                navigationState.destination.label
            }

            else -> {
                // If any link to the turn info is null, the elvis return exits the whole function
                // with an empty label.
                TurnInfoUtils.getTurnInfoLabel(
                    navigationState.routeProgress?.nextManeuver?.turnInfo ?: return "",
                )
            }
        }
    }

    /**
     * Loading covers a state without route progress, and Navigating carries only display-ready
     * strings plus the raw turn info.
     */
    sealed class UiState {
        data object Loading : UiState()
        data object Error : UiState()
        data class Navigating(
            val eta: String,
            val remainingDistance: String,
            val remainingDuration: String,
            val maneuverDistance: String,
            val maneuverRoadName: String,
            val turnInfo: TurnInfo,
            val isDestination: Boolean,
        ) : UiState()
    }
}
