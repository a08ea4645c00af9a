/*
 * Keeps the Android Auto main screen's UI state as one immutable State inside a StateFlow. The
 * initial value is read synchronously from the navigation SDK, the warning SDK, the audio
 * repository, the sleep mode handler, the radio player and preferences. Listener callbacks and
 * flow collectors then rewrite parts of it through _state.update with copy, so fields a change
 * does not touch keep their values. User actions call into those same dependencies and then mirror
 * the expected result in the state. Active navigation is mapped to a Loading or Navigating value
 * that holds maneuvers, trip data and the remaining polyline.
 */
package com.ellavio.blitzerde.androidauto.screen.main

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler
import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase
import com.ellavio.blitzerde.shared.toGMLength
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.AudioStateRepository.AudioState
import com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.loop
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConfirmationStatus
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository.ConfirmationListener
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository.ConfirmationRequest
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker.AvailabilityState
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.warnings.WarningRepository.OnActiveWarningUpdatedListener
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.projection.OnRouteProjector
import net.ixdavel.multiplatform.navigation.projection.remainingWaypoints
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnNavigationStoppedListener
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider
import net.ixdavel.multiplatform.navigation.ui.utils.TurnInfoUtils

/**
 * Implements each listener interface itself, so init registers this same instance with every
 * source and onCleared removes it again.
 */
@Suppress("TooManyFunctions")
@Singleton
class MainScreenViewModel @Inject constructor(
    private val navigationSdk: NavigationSdk,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val radioStreamPlayer: RadioStreamPlayer,
    private val audioStateRepository: AudioStateRepository,
    private val sleepModeHandler: SleepModeHandler,
    private val detachStateProvider: RouteDetachStateProvider,
    private val isNavigationFeatureEnabledUseCase: IsNavigationFeatureEnabledUseCase,
    private val isRadioUiEnabledUseCase: IsRadioUiEnabledUseCase,
) :
    ViewModel(),
    OnNavigationStateUpdatedListener,
    OnActiveWarningUpdatedListener,
    OnSharedPreferenceChangeListener,
    OnNavigationStoppedListener,
    ConfirmationListener,
    AvailabilityStateListener {

    /**
     * Built from the sources' current values so the screen has warning, navigation, sleep, audio
     * and radio data before any callback fires; preference-backed fields come from the State
     * constructor defaults.
     */
    private val _state: MutableStateFlow<State> = MutableStateFlow(
        State(
            warningInfo = blitzerdeSdk.warningRepository.activeWarning?.let { activeWarning ->
                State.WarningInfo(
                    warning = activeWarning.warning,
                    distance = activeWarning.remainingDistance.toGMLength(),
                )
            },
            navigationInfo = navigationSdk.navigationState?.createNavigationState().takeIf {
                // takeIf runs after createNavigationState, so the info is still built and then
                // replaced by null when the navigation feature is disabled.
                isNavigationFeatureEnabledUseCase()
            },
            reportingAvailableState = blitzerdeSdk.reportAvailabilityState,
            searchButtonAvailable = navigationSdk.navigationState == null &&
                isNavigationFeatureEnabledUseCase(),
            sleepMode = sleepModeHandler.sleepModeState.value,
            audioState = getAudioState(),
            radioUiEnabled = isRadioUiEnabledUseCase(),
            radioPlaying = radioStreamPlayer.playing,
        ),
    )
    val state = _state.asStateFlow()

    /**
     * Runs after _state is initialised, because Kotlin runs property initialisers and init blocks
     * in declaration order; a callback arriving during registration therefore always finds a state
     * to copy.
     */
    init {
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        navigationSdk.addOnNavigationStateUpdatedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
        viewModelScope.launch {
            // Re-reads the audio state at a one-second interval, so the duration held by
            // TemporarilyMuted is refreshed even when nothing else changes the state.
            loop(1.toDuration(DurationUnit.SECONDS)) {
                _state.update { state ->
                    state.copy(
                        audioState = getAudioState(),
                    )
                }
            }
        }
        // A non-null request goes through the same path as the listener callback, and a null one
        // clears any pending request. Either source can set or replace it.
        viewModelScope.launchAndCollect(blitzerdeSdk.confirmationRepository.confirmationRequest) {
            if (it != null) {
                onConfirmationNeeded(it)
            } else {
                _state.update { state ->
                    state.copy(
                        confirmationRequest = null,
                    )
                }
            }
        }

        // Entering sleep mode also drops a pending confirmation request; leaving sleep mode keeps
        // whatever request is currently stored.
        viewModelScope.launchAndCollect(sleepModeHandler.sleepModeState) { sleepMode ->
            _state.update { state ->
                state.copy(
                    confirmationRequest = if (sleepMode) null else state.confirmationRequest,
                    sleepMode = sleepMode,
                )
            }
        }

        // The emitted player info is used only as a trigger; the flag itself is read from
        // radioStreamPlayer.playing.
        viewModelScope.launchAndCollect(radioStreamPlayer.playerInfo) {
            _state.update {
                it.copy(
                    radioPlaying = radioStreamPlayer.playing,
                )
            }
        }
    }

    /**
     * Removes exactly the six registrations made in init; the coroutines started there run in
     * viewModelScope, which ViewModel cancels when it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        blitzerdeSdk.confirmationRepository.removeConfirmationListener(this)
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        navigationSdk.removeOnNavigationStateUpdatedListener(this)
        navigationSdk.removeOnNavigationStoppedListener(this)
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
    }

    /**
     * A null result clears the warning; otherwise the remaining distance is converted with
     * toGMLength before it is stored.
     */
    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        _state.update { state ->
            state.copy(
                warningInfo = result?.let { res ->
                    State.WarningInfo(
                        warning = res.warning,
                        distance = res.remainingDistance.toGMLength(),
                    )
                },
            )
        }
    }

    /**
     * Three cases, checked in order. If the feature is disabled, the state has no navigation info
     * and no search button. If there is no navigation state, the search button is shown. Otherwise
     * the navigation info is rebuilt and search is hidden.
     */
    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        val oldState = state.value

        val newState = when {
            !isNavigationFeatureEnabledUseCase() ->
                // The user is not supposed to show navigation
                oldState.copy(navigationInfo = null, searchButtonAvailable = false)

            navigationState == null ->
                oldState.copy(
                    navigationInfo = null,
                    searchButtonAvailable = true,
                )

            else ->
                oldState.copy(
                    navigationInfo = navigationState.createNavigationState(),
                    searchButtonAvailable = false,
                )
        }
        _state.update {
            newState
        }
    }

    /**
     * Only clears navigationInfo; searchButtonAvailable keeps its current value until the next
     * navigation state update.
     */
    override fun onNavigationStopped() {
        _state.update {
            it.copy(
                navigationInfo = null,
            )
        }
    }

    /**
     * Ignores the key and re-reads all four settings plus the radio UI flag on any preference
     * change, so unrelated keys also cause a state emission.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        _state.update {
            it.copy(
                showTraffic = PreferenceDelegate.getBoolean(R.string.key_settings_show_traffic),
                showBuildings = PreferenceDelegate.getBoolean(R.string.key_settings_show_buildings),
                audioEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled),
                persistentMapButtons = PreferenceDelegate.getBoolean(R.string.key_settings_always_show_map_buttons),
                radioUiEnabled = isRadioUiEnabledUseCase(),
            )
        }
    }

    /**
     * Returns Loading while the route is detached or no progress exists yet, and Navigating
     * otherwise. For example, a state with progress but detached set to true still shows only the
     * destination.
     */
    private fun NavigationState.createNavigationState(): State.NavigationInfo {
        // Copied into a local so the null check below smart-casts it for the Navigating branch.
        val routeProgress = routeProgress
        return if (detachStateProvider.detached || routeProgress == null) {
            State.NavigationInfo.Loading(
                destination = destination,
            )
        } else {
            val remainingDistance = routeProgress.remainingDistance
            val remainingTravelTime = routeProgress.remainingTravelTime
            // The polyline assumes locationOnRoute is an OnRouteProjector.ProjectedLocation; any
            // other type makes the cast throw ClassCastException. The follow-up maneuver is
            // attached only when canFollowUpManeuver allows it.
            State.NavigationInfo.Navigating(
                destination = destination,
                maneuverInfo = createManeuver(routeProgress),
                followUpManeuver = routeProgress.takeIf { it.canFollowUpManeuver() }
                    ?.createFollowUpManeuver(),
                tripInfo = State.NavigationInfo.Navigating.TripInfo(
                    arrivalTime = Timestamp.fromMilliseconds(routeProgress.estimatedArrivalTime),
                    remainingDistance = remainingDistance,
                    remainingTravelTime = remainingTravelTime,
                    destination = routeProgress.destination,
                ),
                polyline = (routeProgress.locationOnRoute as OnRouteProjector.ProjectedLocation)
                    .remainingWaypoints(),
                route = routeProgress.route,
            )
        }
    }

    /**
     * Unlike the follow-up maneuver, this one carries lane info and a text cue taken from
     * TurnInfoUtils for its turn info.
     */
    private fun createManeuver(routeProgress: RouteProgressTracker.RouteProgress): State.NavigationInfo.Navigating.ManeuverInfo {
        return routeProgress.nextManeuver.let { maneuver ->
            val turnInfoLabel = TurnInfoUtils.getTurnInfoLabel(maneuver.turnInfo)
            val laneInfo = maneuver.laneInfo

            State.NavigationInfo.Navigating.ManeuverInfo(
                maneuver = maneuver,
                remainingDistance = maneuver.remainingDistance,
                turnInfo = maneuver.turnInfo,
                laneInfo = laneInfo,
                cue = turnInfoLabel,
            )
        }
    }

    /**
     * True only if a second remaining maneuver exists, the next maneuver is at most 0.75 km away,
     * and the second one follows it within 0.5 km. For example, next at 600 m with a follow-up 300
     * m after it gives true; next at 900 m gives false; a single remaining maneuver gives false.
     */
    private fun RouteProgressTracker.RouteProgress.canFollowUpManeuver(): Boolean {
        return this.remainingManeuvers.getOrNull(1)?.let { followUpManeuver ->
            this.nextManeuver.remainingDistance.compareTo(Length.fromKilometers(MIN_DISTANCE_NEXT_MANEUVER_KM)) <= 0 &&
                followUpManeuver.distanceFromPreviousManeuver.compareTo(
                    Length.fromKilometers(MAX_DISTANCE_BTW_CURRENT_NEXT_MANEUVER_KM),
                ) <= 0
        } ?: false
    }

    /**
     * Uses the same index 1 entry as canFollowUpManeuver and returns null when it is missing; lane
     * info and cue stay at their null defaults.
     */
    private fun RouteProgressTracker.RouteProgress.createFollowUpManeuver(): State.NavigationInfo.Navigating.ManeuverInfo? {
        return remainingManeuvers.getOrNull(1)?.let { followUpManeuver ->
            State.NavigationInfo.Navigating.ManeuverInfo(
                maneuver = followUpManeuver,
                remainingDistance = followUpManeuver.remainingDistance,
                turnInfo = followUpManeuver.turnInfo,
            )
        }
    }

    /**
     * Cycles the audio state Disabled to Enabled, Enabled to TemporarilyMuted, and
     * TemporarilyMuted to Disabled, based on the state held here and not the repository's live
     * value.
     */
    fun onSoundButtonClicked() {
        when (_state.value.audioState) {
            is State.Audio.Disabled -> audioStateRepository.enableAudio()
            is State.Audio.Enabled -> audioStateRepository.temporaryMuteAudio()
            is State.Audio.TemporarilyMuted -> audioStateRepository.disableAudio()
        }
        // Logged before the update below, so this still shows the state from before the click.
        AppLogger.d {
            "Old state: ${state.value.audioState}"
        }
        // Re-derives the audio state from the repository instead of assuming the result of the
        // call above.
        _state.update {
            it.copy(
                audioState = getAudioState(),
            )
        }
    }

    /**
     * The repository knows only Enabled and Disabled. A Disabled state with a remaining mute
     * duration becomes TemporarilyMuted carrying that duration, and one without a duration stays
     * Disabled.
     */
    private fun getAudioState(): State.Audio {
        return when (val audioState = audioStateRepository.state.value) {
            is AudioState.Disabled -> {
                audioStateRepository.remainingMuteDuration?.let { duration ->
                    State.Audio.TemporarilyMuted(duration = duration)
                } ?: State.Audio.Disabled
            }

            is AudioState.Enabled -> {
                State.Audio.Enabled
            }
        }
    }

    /**
     * Only toggles the handler; the sleepMode field changes later through the sleepModeState
     * collector in init.
     */
    fun onSleepModeClicked() {
        if (sleepModeHandler.sleepModeState.value) {
            sleepModeHandler.disableSleepMode()
        } else {
            sleepModeHandler.enableSleepMode()
        }
    }

    /**
     * State is not touched here; navigationInfo arrives through onNavigationStateUpdated once the
     * SDK reports the new navigation state.
     */
    fun onRoutableSelected(routable: Routable) {
        navigationSdk.startNavigation(routable)
    }

    /**
     * Both values are in kilometres and are passed to Length.fromKilometers in
     * canFollowUpManeuver.
     */
    private companion object {
        const val MAX_DISTANCE_BTW_CURRENT_NEXT_MANEUVER_KM = 0.5
        const val MIN_DISTANCE_NEXT_MANEUVER_KM = 0.75
    }

    /**
     * Stores the SDK's reporting availability as given.
     */
    override fun onAvailabilityStateChanged(availabilityState: AvailabilityState) {
        _state.update {
            it.copy(
                reportingAvailableState = availabilityState,
            )
        }
    }

    /**
     * Also reached from the confirmationRequest collector in init for each non-null request.
     */
    override fun onConfirmationNeeded(confirmationRequest: ConfirmationRequest) {
        _state.update {
            it.copy(
                confirmationRequest = confirmationRequest,
            )
        }
    }

    /**
     * Touching the map turns panning mode on; onContinueFollow and onVisibleAreaChanged turn it
     * off again.
     */
    fun onMapTouch() {
        _state.update {
            it.copy(
                panningModeActive = true,
            )
        }
    }

    /**
     * Clears the request locally right after sending the confirmation, without waiting for the
     * repository flow to emit null.
     */
    fun onWarningConfirmed(id: String, confirmationStatus: ConfirmationStatus) {
        blitzerdeSdk.confirmWarning(id, confirmationStatus)
        _state.update {
            it.copy(
                confirmationRequest = null,
            )
        }
    }

    fun onContinueFollow() {
        _state.update {
            it.copy(
                panningModeActive = false,
            )
        }
    }

    fun onVisibleAreaChanged() {
        _state.update {
            it.copy(
                panningModeActive = false,
            )
        }
    }

    /**
     * Sets the flag to false at once; the playerInfo collector may later overwrite it with
     * radioStreamPlayer.playing.
     */
    fun onStopStreamClicked() {
        radioStreamPlayer.stop()
        _state.update {
            it.copy(
                radioPlaying = false,
            )
        }
    }

    /**
     * Checks paused before playing, so a paused stream resumes. A playing one pauses, and anything
     * else starts a new stream in a coroutine.
     */
    fun onPlaybackStreamClick() {
        val playing = when {
            radioStreamPlayer.paused -> {
                radioStreamPlayer.resume()
                true
            }

            radioStreamPlayer.playing -> {
                radioStreamPlayer.pause()
                false
            }
            else -> {
                // start runs asynchronously, so radioPlaying is set to true before playback has
                // begun; the playerInfo collector corrects it later from the player.
                viewModelScope.launch {
                    radioStreamPlayer.start()
                }
                true
            }
        }

        _state.update {
            it.copy(
                radioPlaying = playing,
            )
        }
    }

    /**
     * Default arguments are evaluated only when a value is not passed. copy passes every field, so
     * the preference flags change only in onSharedPreferenceChanged and not on each update.
     */
    data class State(
        val warningInfo: WarningInfo? = null,
        val navigationInfo: NavigationInfo? = null,
        val confirmationRequest: ConfirmationRequest? = null,
        val reportingAvailableState: AvailabilityState,
        val showTraffic: Boolean = PreferenceDelegate.getBoolean(R.string.key_settings_show_traffic),
        val showBuildings: Boolean = PreferenceDelegate.getBoolean(R.string.key_settings_show_buildings),
        val audioEnabled: Boolean = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled),
        val persistentMapButtons: Boolean = PreferenceDelegate.getBoolean(R.string.key_settings_always_show_map_buttons),
        val searchButtonAvailable: Boolean,
        val sleepMode: Boolean,
        val audioState: Audio,
        val panningModeActive: Boolean = false,
        val radioUiEnabled: Boolean,
        val radioPlaying: Boolean,
    ) {
        /**
         * Mirrors the sound button's three positions; TemporarilyMuted carries the remaining mute
         * time.
         */
        sealed interface Audio {
            data object Enabled : Audio
            data class TemporarilyMuted(val duration: Duration) : Audio
            data object Disabled : Audio
        }

        /**
         * Both variants expose the destination, so the UI can show it while the route is still
         * loading.
         */
        sealed interface NavigationInfo {
            val destination: Routable

            data class Loading(
                override val destination: Routable,
            ) : NavigationInfo

            data class Navigating(
                override val destination: Routable,
                val maneuverInfo: ManeuverInfo,
                val followUpManeuver: ManeuverInfo? = null,
                val tripInfo: TripInfo,
                val polyline: List<Route.Waypoint>,
                val route: Route,
            ) : NavigationInfo {

                /**
                 * Used for both the next and the follow-up maneuver; laneInfo and cue are filled
                 * only for the next one.
                 */
                data class ManeuverInfo(
                    val maneuver: Maneuver,
                    val remainingDistance: Length,
                    val turnInfo: TurnInfo,
                    val laneInfo: LaneInfo? = null,
                    val cue: String? = null,
                )

                /**
                 * remainingTravelTime uses the SDK's own Duration type, not kotlin.time.Duration,
                 * which is used for the mute time.
                 */
                data class TripInfo(
                    val arrivalTime: Timestamp,
                    val remainingDistance: Length,
                    val remainingTravelTime: net.ixdavel.multiplatform.core.units.Duration,
                    val destination: Routable,
                )
            }
        }

        /**
         * distance is the warning's remaining distance after toGMLength conversion.
         */
        data class WarningInfo(
            val warning: Warning,
            val distance: Length,
        )
    }
}
