/*
 * Builds the Android Auto audio settings page as a list of rows and pushes a ListSelectionScreen
 * for each choice the user opens. Each option's click handler either writes a preference through
 * PreferenceDelegate or calls a method on AudioStateRepository. Services come lazily from a Hilt
 * entry point on the application component. Every read of state or preferences happens when the
 * template or picker is built, so the screen shows stored values only on its next rebuild. While
 * audio is disabled, a lifecycle-bound coroutine forces that rebuild every second.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.lifecycleScope
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRowIf
import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.audio.getLabel
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler

/**
 * Takes only a CarContext and pulls all of its dependencies from the entry point below, so it can
 * be constructed directly by the host session.
 */
class AudioSettingsScreen(carContext: CarContext) : Screen(carContext) {

    /**
     * Resolved on first access and then reused; the init coroutine, onGetTemplate and every click
     * handler share this one accessor.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication<AudioSettingsScreenEntryPoint>(carContext)
    }

    init {
        // The coroutine runs in the screen's lifecycleScope, so the polling loop is cancelled
        // together with the screen and cannot outlive it.
        lifecycleScope.launch {
            // Re-render every second while audio is disabled
            loop(1.toDuration(DurationUnit.SECONDS)) {
                // invalidate makes the host request onGetTemplate again, which rebuilds the sound
                // label from the current disabled state. While audio is enabled, the loop keeps
                // ticking but triggers no redraw.
                if (!entryPoint.audioStateRepository.audioEnabled) invalidate()
            }
        }
    }

    /**
     * Reread from preferences on every access, with VOLUME_100 passed as the default. Both the row
     * text and the picker selection therefore reflect the latest stored value.
     */
    private val relativeAudioPercent: Int
        get() = PreferenceDelegate.getInt(
            R.string.key_settings_android_auto_volume_value,
            VOLUME_100
        )

    /**
     * Rebuilt from scratch on each call; nothing is cached between calls. The warning sound row,
     * the four toggle rows and the test sound row all take their enabled flag from
     * key_settings_audio_enabled, so they grey out together when that preference is false. The
     * navigation instructions toggle appears only if the navigation feature use case returns true.
     * Its click also pushes the new value into VoiceInstructionHandler, in addition to whatever
     * the toggle helper stores under its preference key.
     */
    override fun onGetTemplate(): Template {
        return ListTemplate
            .Builder()
            .setTitle(getString(R.string.settings_audio_title))
            .setHeaderAction(Action.BACK)
            .setActionStrip(backToRootAction())
            .setSingleList(
                ItemList.Builder()
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_audio_sounds))
                            .addText(
                                entryPoint.audioStateRepository.state.value.getLabel(carContext)
                            )
                            .setOnClickListener(::showSoundSelection)
                            .setBrowsable(true)
                            .build()
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_audio_sound_temporarily_mute_duration_selection_title))
                            .addText(
                                MuteDurationFormatter.formatLabel(
                                    carContext,
                                    entryPoint.audioStateRepository.muteDuration
                                )
                            )
                            .setOnClickListener(::showMuteDurationSelection)
                            .setBrowsable(true)
                            .build()
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_audio_relative_app_volume_title))
                            .addText("$relativeAudioPercent%")
                            .setOnClickListener(::showVolumeSelection)
                            .setBrowsable(true)
                            .build()
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_audio_warning_sound))
                            .setOnClickListener(::showWarningSoundSelection)
                            .setBrowsable(true)
                            .setEnabled(
                                PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
                            )
                            .build()
                    )
                    .addToggleRow(
                        title = getString(R.string.settings_audio_notification_construction),
                        preferenceKey = R.string.key_settings_audio_notification_roadworks,
                        enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
                    )
                    .addToggleRowIf(
                        predicate = { entryPoint.isNavigationFeatureEnabledUseCase.invoke() },
                        title = getString(
                            R.string.settings_audio_navigation_instructions
                        ),
                        preferenceKey = R.string.key_settings_audio_navigation_instructions_enabled,
                        enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled),
                        onClick = { entryPoint.voiceInstructionHandler.enabled = it }
                    )
                    .addToggleRow(
                        title = getString(R.string.settings_audio_use_navigation_attribute_title),
                        text = getString(
                            R.string.settings_audio_use_navigation_attribute_summary
                        ),
                        preferenceKey = R.string.key_settings_android_auto_use_navigation_attribute,
                        enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled),
                    )
                    .addToggleRow(
                        title = getString(R.string.android_auto_audio_call_alternative_output_title),
                        text = getString(
                            R.string.android_auto_audio_call_alternative_output_message
                        ),
                        preferenceKey = R.string.key_settings_android_auto_call_alternative_output,
                        enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_audio_sound_test))
                            .setOnClickListener(::playbackTestSound)
                            .setEnabled(
                                PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
                            )
                            .build()
                    )
                    .build()
            )
            .build()
    }

    /**
     * Fires a single test warning through the dispatcher; the screen keeps no state about whether
     * it played.
     */
    private fun playbackTestSound() {
        entryPoint.testWarningDispatcher.dispatchTestWarning()
    }

    /**
     * Turns the repository state into the index of the matching option below. Enabled maps to 0
     * (on). Disabled with a non-null until maps to 2 (temporary mute). Disabled with no end time
     * maps to 1 (off). The set order below must stay on, off, temporary mute for these indexes to
     * point at the right entries.
     */
    private fun showSoundSelection() {
        val selected = when (val state = entryPoint.audioStateRepository.state.value) {
            is AudioStateRepository.AudioState.Enabled -> 0
            is AudioStateRepository.AudioState.Disabled -> {
                if (state.until != null) {
                    2
                } else {
                    1
                }
            }
        }
        // Scoping to the repository lets the option lambdas call enableAudio, disableAudio and
        // temporaryMuteAudio on it directly. setOf keeps insertion order, which the selected index
        // relies on.
        with(entryPoint.audioStateRepository) {
            screenManager.push(
                ListSelectionScreen(
                    carContext,
                    title = getString(R.string.settings_audio_sounds),
                    selectedIndex = selected,
                    options = setOf(
                        ListSelectionScreen.Option(
                            title = getString(R.string.settings_audio_sound_on_title),
                            onClick = {
                                enableAudio()
                            }
                        ),
                        ListSelectionScreen.Option(
                            title = getString(R.string.settings_audio_sound_off_title),
                            onClick = {
                                disableAudio()
                            }
                        ),
                        ListSelectionScreen.Option(
                            title = getString(R.string.settings_audio_sound_temporarily_mute_title),
                            onClick = {
                                temporaryMuteAudio()
                            }
                        )
                    )
                )
            )
        }
    }

    /**
     * Picks the highlighted option from the stored percent without requiring an exact match.
     */
    private fun showVolumeSelection() {
        val percent = relativeAudioPercent
        // Each value is rounded up to the next listed step. For example, 70 fails the check
        // against 80 but passes the one against 60, giving index 1, the 80% entry. Anything above
        // 80, including values over 100, selects 100%. Zero or negative values fall through to
        // else and also select index 0.
        val selected = when {
            percent > VOLUME_80 -> 0
            percent > VOLUME_60 -> 1
            percent > VOLUME_40 -> 2
            percent > VOLUME_20 -> 3
            percent > 0 -> 4
            else -> 0
        }
        // The five options are listed from 100% down to 20%, in the same order as the index
        // thresholds above. Each one stores the matching constant under the volume key.
        screenManager.push(
            ListSelectionScreen(
                carContext,
                title = getString(R.string.settings_audio_relative_app_volume_title),
                selectedIndex = selected,
                options = setOf(
                    ListSelectionScreen.Option(
                        "100%",
                        onClick = {
                            PreferenceDelegate.putNumber(
                                R.string.key_settings_android_auto_volume_value,
                                VOLUME_100
                            )
                        }
                    ),
                    ListSelectionScreen.Option(
                        "80%",
                        onClick = {
                            PreferenceDelegate.putNumber(
                                R.string.key_settings_android_auto_volume_value,
                                VOLUME_80
                            )
                        }
                    ),
                    ListSelectionScreen.Option(
                        "60%",
                        onClick = {
                            PreferenceDelegate.putNumber(
                                R.string.key_settings_android_auto_volume_value,
                                VOLUME_60
                            )
                        }
                    ),
                    ListSelectionScreen.Option(
                        "40%",
                        onClick = {
                            PreferenceDelegate.putNumber(
                                R.string.key_settings_android_auto_volume_value,
                                VOLUME_40
                            )
                        }
                    ),
                    ListSelectionScreen.Option(
                        "20%",
                        onClick = {
                            PreferenceDelegate.putNumber(
                                R.string.key_settings_android_auto_volume_value,
                                VOLUME_20
                            )
                        }
                    )
                )
            )
        )
    }

    /**
     * Offers the mute durations defined in the integer array resource and stores the chosen one as
     * minutes.
     */
    private fun showMuteDurationSelection() {
        // inWholeMinutes truncates, so a duration of 90 seconds is compared as 1 minute.
        val durationMinutes =
            entryPoint.audioStateRepository.muteDuration.inWholeMinutes.toInt()
        // The labels use the minutes plural resource, with the number passed both as the quantity
        // and as the format argument.
        val possibleDurations = carContext.resources.getIntArray(R.array.temporarily_mute_durations)
        val options = possibleDurations.map { duration ->
            ListSelectionScreen.Option(
                title = carContext.resources.getQuantityString(R.plurals.unit_minutes, duration, duration),
                onClick = {
                    PreferenceDelegate.putNumber(
                        R.string.key_settings_audio_sound_pause_duration_minutes,
                        duration
                    )
                }
            )
        }.toSet()
        // Falls back to the first entry when the current duration is not in the array. For
        // example, with an array of 5, 10, 30 and a current value of 10, index 1 is selected. A
        // current value of 20 gives -1 from indexOf and so selects 0.
        val defaultSelection =
            possibleDurations
                .indexOf(durationMinutes)
                .takeIf { it != -1 }
                ?: 0
        screenManager.push(
            ListSelectionScreen(
                carContext = carContext,
                title = getString(R.string.settings_audio_sound_temporarily_mute_title),
                selectedIndex = defaultSelection,
                options = options
            )
        )
    }

    /**
     * Works out which warning sound to highlight, substituting BEEP when the stored type cannot
     * currently be used.
     */
    private fun showWarningSoundSelection() {
        // The stored number is matched against each constant's value. Any unknown number maps to
        // the first declared constant.
        val storedValue = PreferenceDelegate.getInt(R.string.key_settings_audio_warning_sound_selection)
        val type = WarningSoundSelection.values().find {
            storedValue == it.value
        } ?: WarningSoundSelection.values().first()

        // A stored PRERECORDED or TTS choice is only shown as selected if the matching use case
        // reports it available; otherwise BEEP is highlighted. The stored preference itself is
        // left unchanged.
        val actualType = when (type) {
            WarningSoundSelection.BEEP -> type

            WarningSoundSelection.PRERECORDED -> when {
                entryPoint.isClassicVoiceAvailableUseCase() -> type
                else -> WarningSoundSelection.BEEP
            }

            WarningSoundSelection.TTS -> when {
                entryPoint.isTtsAvailableUseCase() -> type
                else -> WarningSoundSelection.BEEP
            }
        }

        // selectedIndex reuses the enum's value as a list position. The options are listed as
        // beep, TTS, classic voice, so each constant's value must equal its position in this
        // order. The two voice options are disabled whenever their availability use case returns
        // false, so an unavailable type cannot be picked here.
        screenManager.push(
            ListSelectionScreen(
                carContext = carContext,
                title = getString(R.string.settings_audio_warning_sound),
                selectedIndex = actualType.value,
                options = setOfNotNull(
                    ListSelectionScreen.Option(
                        title = getString(R.string.settings_audio_warning_sound_type_beep_title),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_audio_warning_sound_selection,
                                WarningSoundSelection.BEEP
                            )
                        }
                    ),
                    ListSelectionScreen.Option(
                        title = getString(R.string.settings_audio_warning_sound_type_voice_title),
                        enabled = entryPoint.isTtsAvailableUseCase(),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_audio_warning_sound_selection,
                                WarningSoundSelection.TTS
                            )
                        }
                    ),
                    ListSelectionScreen.Option(
                        title = getString(R.string.settings_audio_warning_sound_type_classic_voice_title),
                        enabled = entryPoint.isClassicVoiceAvailableUseCase(),
                        onClick = {
                            PreferenceDelegate.putSelection(
                                R.string.key_settings_audio_warning_sound_selection,
                                WarningSoundSelection.PRERECORDED
                            )
                        }
                    )
                )
            )
        )
    }

    /**
     * Lets this screen, which receives only a CarContext, fetch singleton-scoped bindings from the
     * application's Hilt component through EntryPointAccessors.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AudioSettingsScreenEntryPoint {
        val audioStateRepository: AudioStateRepository
        /**
         * Its enabled flag is set directly by the navigation instructions toggle.
         */
        val voiceInstructionHandler: VoiceInstructionHandler
        val testWarningDispatcher: TestWarningDispatcher
        val isNavigationFeatureEnabledUseCase: IsNavigationFeatureEnabledUseCase
        /**
         * Consulted twice per warning sound picker: once to decide the highlighted type and once
         * to enable its option.
         */
        val isClassicVoiceAvailableUseCase: IsClassicVoiceAvailableUseCase
        val isTtsAvailableUseCase: IsTtsAvailableUseCase
    }

    /**
     * These values serve both as the stored percent for each volume option and as the thresholds
     * that pick the highlighted option.
     */
    private companion object {
        const val VOLUME_100 = 100
        const val VOLUME_80 = 80
        const val VOLUME_60 = 60
        const val VOLUME_40 = 40
        const val VOLUME_20 = 20
    }
}
