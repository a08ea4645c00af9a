/*
 * Backs a two-tab (audio and view) quick-settings sheet with a single UiState snapshot exposed as
 * a read-only StateFlow. The snapshot is first built from stored preferences and repository
 * values, then kept current by three collectors on the output type, audio state and main view
 * selection flows. Some click handlers flip a field and write its preference themselves. Others
 * only call a repository or handler, so their change reaches the snapshot only through a
 * collector. _state must be assigned before the collectors start, because each of them updates it.
 */
package com.ellavio.blitzerde.feature.quicksettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.main.MainViewSelectionHandler
import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.AudioStateRepository.AudioState
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.OutputTypeSelection
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher

import javax.inject.Inject

import kotlin.math.roundToInt
import kotlin.time.Duration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QuickSettingsBottomSheetViewModel
    @Inject
    constructor(
        private val testWarningDispatcher: TestWarningDispatcher,
        private val audioStateRepository: AudioStateRepository,
        private val outputTypeRepository: OutputTypeRepository,
        private val isAppVolumeAvailableUseCase: IsAppVolumeAvailableUseCase,
        private val mainViewSelectionHandler: MainViewSelectionHandler,
    ) : ViewModel() {
        private companion object {
            /**
             * Preference key holding the last chosen tab index. It is written by
             * onSelectionChanged and read back by getPreviousSelection.
             */
            const val LAST_SELECTED_INDEX_KEY = "quick_settings_last_selected_index"
        }

        // Reads the stored tab index, defaulting to 0, and replaces any value at or above the tab
        // count with 0. For example, a stored 2 with the two current tabs yields 0.
        private fun getPreviousSelection(): Int {
            val lastSelected =
                PreferenceDelegate.getInt(LAST_SELECTED_INDEX_KEY, 0)
                    .takeIf { it < UiState.Tab.entries.size }
            return lastSelected ?: 0
        }

        // Immutable snapshot of everything the sheet shows. tabs defaults to every Tab entry in
        // declaration order, so tabIndex indexes into that list.
        data class UiState(
            val tabs: List<Tab> = Tab.entries,
            val tabIndex: Int = 0,
            val appVolumeAvailable: Boolean,
            val appVolumeEnabled: Boolean,
            val appVolume: Float,
            val outputTypeSelection: OutputTypeSelection,
            val onlyWarningsAudio: Boolean,
            val audioEnabled: Boolean,
            val muteDuration: Duration? = null,
            val trafficEnabled: Boolean,
            val mapStyleSelection: MapStyleSelection,
            val cameraModeSelection: CameraModeSelection,
            val mainViewSelection: MainViewSelection,
        ) {
            /**
             * Map-related options are offered only while the main view is the map.
             */
            val allowMapOptions
                get() = mainViewSelection == MainViewSelection.MAP

            enum class Tab {
                AUDIO,
                VIEW,
            }
        }

        // Assigned exactly once in init; every later change goes through update so concurrent
        // copies are not lost.
        private val _state: MutableStateFlow<UiState>

        val state: StateFlow<UiState>

        init {
            val previousSelection = getPreviousSelection()
            val appVolumeAvailable = isAppVolumeAvailableUseCase()
            val appVolumeEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_custom_user_volume)
            // The volume is stored as an integer percentage, default 50, and held here as a
            // fraction, so 50 becomes 0.5f.
            val appVolume =
                PreferenceDelegate.getInt(R.string.key_settings_audio_custom_user_volume_value, 50) / 100f
            val outputTypeSelection = outputTypeRepository.outputTypeSelection

            // Defaults to true, so with nothing stored onlyWarningsAudio starts false.
            val navigationInstructionsEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_navigation_instructions_enabled, true)
            val onlyWarningsAudio = navigationInstructionsEnabled.not()
            val audioEnabled = audioStateRepository.audioEnabled
            val muteDuration = audioStateRepository.remainingMuteDuration
            val trafficEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_show_traffic)
            // Each stored selection is an integer matched against an entry's value field. When no
            // entry matches, the first declared constant is used.
            val mapStyleValue = PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection)
            val mapStyles = MapStyleSelection::class.java.enumConstants
            val mapStyleSelection =
                mapStyles?.firstOrNull { it.value == mapStyleValue }
                    ?: mapStyles?.first() as MapStyleSelection
            val cameraModeValue = PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
            val cameraModes = CameraModeSelection::class.java.enumConstants
            val cameraModeSelection =
                cameraModes?.firstOrNull { it.value == cameraModeValue }
                    ?: cameraModes?.first() as CameraModeSelection
            val mainViewValue = PreferenceDelegate.getInt(MainViewSelection.resId)
            val mainViews = MainViewSelection::class.java.enumConstants
            val mainViewSelection =
                mainViews?.firstOrNull { it.value == mainViewValue }
                    ?: mainViews?.first() as MainViewSelection
            // Built only after every source is read, so the first emitted state is complete.
            _state =
                MutableStateFlow(
                    UiState(
                        tabIndex = previousSelection,
                        appVolumeAvailable = appVolumeAvailable,
                        appVolumeEnabled = appVolumeEnabled,
                        appVolume = appVolume,
                        outputTypeSelection = outputTypeSelection,
                        onlyWarningsAudio = onlyWarningsAudio,
                        audioEnabled = audioEnabled,
                        muteDuration = muteDuration,
                        trafficEnabled = trafficEnabled,
                        mapStyleSelection = mapStyleSelection,
                        cameraModeSelection = cameraModeSelection,
                        mainViewSelection = mainViewSelection,
                    ),
                )
            // Created before the collectors below are launched, so observers see one consistent
            // flow from construction on.
            state = _state.asStateFlow()

            // Availability is asked of the use case again on every output type emission rather
            // than kept from init.
            viewModelScope.launchAndCollect(outputTypeRepository.state) { value ->
                _state.update {
                    it.copy(
                        appVolumeAvailable = isAppVolumeAvailableUseCase(),
                        outputTypeSelection = value,
                    )
                }
            }

            // The emitted value is ignored. Both fields are re-read from the repository's own
            // properties on each emission.
            viewModelScope.launchAndCollect(audioStateRepository.state) {
                _state.update {
                    it.copy(
                        audioEnabled = audioStateRepository.audioEnabled,
                        muteDuration = audioStateRepository.remainingMuteDuration,
                    )
                }
            }
            // This collector is the only path by which mainViewSelection changes after init,
            // including changes requested through onViewModeClicked.
            viewModelScope.launchAndCollect(mainViewSelectionHandler.state) {
                _state.update { state ->
                    state.copy(mainViewSelection = it)
                }
            }
        }

        // Persists the index so the next instance reopens the same tab. No range check happens
        // here; out-of-range high values are filtered only when read back.
        fun onSelectionChanged(tabIndex: Int) {
            _state.update { it.copy(tabIndex = tabIndex) }
            PreferenceDelegate.putNumber(LAST_SELECTED_INDEX_KEY, tabIndex)
        }

        // The new value is derived from the current snapshot, then written to both the state and
        // the preference.
        fun onUserVolumeClicked() {
            val enabled = _state.value.appVolumeEnabled.not()
            _state.update { it.copy(appVolumeEnabled = enabled) }
            PreferenceDelegate.putBoolean(R.string.key_settings_audio_custom_user_volume, enabled)
            AppLogger.d { "User volume enabled: $enabled" }
        }

        // Clamps to 0..1 and stores the value as a rounded percentage. For example, 0.456 is kept
        // as 0.456 in the state but saved as 46, so the next instance starts at 0.46.
        fun onUserVolumeChanged(volume: Float) {
            val newValue = volume.coerceAtLeast(0f).coerceAtMost(1f)
            _state.update { it.copy(appVolume = newValue) }
            PreferenceDelegate.putNumber(R.string.key_settings_audio_custom_user_volume_value, (newValue * 100).roundToInt())
            AppLogger.d { "User volume changed to $newValue" }
        }

        // Only triggers a test warning; nothing in the state changes.
        fun onTestSoundClicked() = testWarningDispatcher.dispatchTestWarning()

        // Picks the next OutputTypeSelection by ordinal, wrapping from the last entry to the
        // first. Only the repository is written here; the state's outputTypeSelection changes when
        // the collector above receives a value.
        fun onOutputTypeClicked() {
            val enabled =
                OutputTypeSelection
                    .entries
                    .toTypedArray()
                    .let { it[(outputTypeRepository.outputTypeSelection.ordinal + 1) % it.size] }

            outputTypeRepository.outputTypeSelection = enabled
        }

        // Flips the current flag and stores it under the navigation-instructions key.
        fun onWarningAudioClicked() {
            val audioMode = _state.value.onlyWarningsAudio.not()
            _state.update { it.copy(onlyWarningsAudio = audioMode) }
            // The preference stores whether navigation instructions are enabled, the inverse of "only warnings"
            PreferenceDelegate.putBoolean(R.string.key_settings_audio_navigation_instructions_enabled, audioMode.not())
        }

        // Enabled audio is temporarily muted. Disabled audio with an until value is disabled
        // outright. Disabled audio without an until value is enabled. The state itself is updated
        // only through the audio state collector.
        fun onAudioStateClicked() {
            when (val state = audioStateRepository.state.value) {
                is AudioState.Enabled -> audioStateRepository.temporaryMuteAudio()
                is AudioState.Disabled ->
                    state.until
                        ?.let { audioStateRepository.disableAudio() }
                        ?: audioStateRepository.enableAudio()
            }
        }

        // The new value is the negation of the current trafficEnabled and is saved under the
        // show-traffic key.
        fun onTrafficClicked() {
            val hideTraffic = _state.value.trafficEnabled.not()
            _state.update { it.copy(trafficEnabled = hideTraffic) }
            PreferenceDelegate.putBoolean(R.string.key_settings_show_traffic, hideTraffic)
        }

        // Cycles by the entry's value field rather than its ordinal: (value + 1) mod the entry
        // count, mapped back with byValue. This relies on values running from 0 to count − 1; with
        // three entries, value 2 wraps to 0.
        fun onMapStyleClicked() {
            val nightModeSelection =
                _state.value.mapStyleSelection
                    .let { it.value }
                    .let { it + 1 }
                    .rem(MapStyleSelection.entries.size)
                    .let(MapStyleSelection::byValue)
            _state.update { it.copy(mapStyleSelection = nightModeSelection) }
            PreferenceDelegate.putSelection(R.string.key_settings_view_night_mode_selection, nightModeSelection)
        }

        // Same cycling rule as onMapStyleClicked, applied to camera modes and their own preference
        // key.
        fun onCameraModeClicked() {
            val cameraModeSelection =
                _state.value.cameraModeSelection
                    .let { it.value }
                    .let { it + 1 }
                    .rem(CameraModeSelection.entries.size)
                    .let(CameraModeSelection::byValue)
            _state.update { it.copy(cameraModeSelection = cameraModeSelection) }
            PreferenceDelegate.putSelection(R.string.key_settings_view_camera_mode_selection, cameraModeSelection)
        }

        // Delegates entirely to the handler; the new selection comes back through the main view
        // collector in init.
        fun onViewModeClicked(mainViewSelection: MainViewSelection) {
            mainViewSelectionHandler.changeMainViewSelection(mainViewSelection)
        }
    }
