/*
 * Builds the audio settings page from its own XML and keeps it in step with stored settings.
 * initPreferences wires the sound test, help and radio auto-start entries and shows or hides the
 * sound entries by the audio-enabled flag. It runs on creation and again on every
 * shared-preference change the base class reports while resumed. onResume reapplies visibility and
 * starts a coroutine that refreshes the sound screen and auto-start summaries, and onPause cancels
 * it. An auto-start delay is picked in an options sheet and written to startDelayProvider.
 */
package com.ellavio.blitzerde.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.openInWebView
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.getLabel
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@AndroidEntryPoint
class AudioPreferenceFragment : Hilt_AudioPreferenceFragment() {

    @Inject
    lateinit var testWarningDispatcher: TestWarningDispatcher

    @Inject
    lateinit var startDelayProvider: StartDelayProvider

    @Inject
    lateinit var audioStateRepository: AudioStateRepository

    /**
     * Summary refresh coroutine started in onResume and cancelled in onPause, so it stops when the
     * page pauses; the next resume replaces it.
     */
    private var job: Job? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio, rootKey)
        initPreferences()
    }

    private fun initPreferences() {
        setOnPreferenceClickListener(R.string.key_settings_audio_sound_test) {
            testWarningDispatcher.dispatchTestWarning()
        }
        // Visibility follows the stored flag, so re-running this after that setting changes shows
        // or hides the sound sub-screens.
        val soundEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
        updatePreferences(soundEnabled)
        setOnPreferenceClickListener(R.string.key_settings_help) { context ->
            AppAnalytics.incrementCounter(getString(R.string.metric_settings_audio_help_clicked))
            InAppUrls.audioHelp.openInWebView(context)
        }

        setOnPreferenceClickListener(R.string.key_settings_radio_auto_start) {
            // it is the activity handed over by the base click helper.
            showAutoStartDelaySelection(it) { delay ->
                startDelayProvider.startDelay = delay
                // Updates the summary at once instead of waiting for the next refresh tick.
                updateSoundPreferenceSummary()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val soundEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
        updatePreferences(soundEnabled)
        updateSoundPreferenceSummary()

        // Refresh the summaries once per second while the fragment is resumed
        job = lifecycleScope.launch {
            loop(1.seconds) {
                updateSoundPreferenceSummary()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        job?.cancel()
    }

    /**
     * All sound sub-entries are hidden when sound is off, and the test entry is also disabled.
     */
    private fun updatePreferences(soundEnabled: Boolean) {
        findPreference<Preference>(R.string.key_settings_audio_sound_test)?.isVisible = soundEnabled
        findPreference<Preference>(R.string.key_settings_audio_channel_volume_screen)?.isVisible =
            soundEnabled
        findPreference<Preference>(R.string.key_settings_audio_warning_sound_screen)?.isVisible =
            soundEnabled
        findPreference<Preference>(R.string.key_settings_audio_more_screen)?.isVisible =
            soundEnabled
        findPreference<Preference>(R.string.key_settings_audio_sound_test)?.isEnabled = soundEnabled
    }

    private fun updateSoundPreferenceSummary() {
        // Does nothing when detached, since the labels need a context.
        context?.let {
            val audioState = audioStateRepository.state.value
            findPreference<Preference>(R.string.key_settings_audio_sound_screen)?.summary =
                audioState.getLabel(it)

            findPreference<Preference>(R.string.key_settings_radio_auto_start)?.summary =
                startDelayProvider.getStartDelayLabel(it, startDelayProvider.startDelay)
        }
    }

    /**
     * Any changed key re-runs initPreferences, which sets the click listeners again and re-reads
     * the audio-enabled flag for visibility.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        initPreferences()
    }

    private fun showAutoStartDelaySelection(
        context: Context,
        onDelaySelected: (Duration?) -> Unit
    ) {
        // Option positions match this list, so index i is delays[i] and the array order is the
        // order shown.
        val delays = resources.getIntArray(R.array.radio_stream_startup_delay_seconds).map {
            it.seconds
        }
        val currentDelay = startDelayProvider.startDelay
        val options = delays.map {
            Option(
                startDelayProvider.getStartDelayLabel(context, it)
            ).selected(currentDelay == it)
        }.toMutableList()
        // Off is appended after the delays, so its index is delays.size and getOrNull yields null,
        // stored as no delay. With three delays, indices 0 to 2 pick a delay and 3 picks Off.
        options.add(Option(R.string.off).selected(currentDelay == null))
        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_radio_stream_auto_start_title)
            with(
                options
            )
            onNegative(android.R.string.cancel) {
                dismiss()
            }
            // Only Save stores the choice; Cancel just dismisses the sheet.
            onPositive(R.string.save) { index, _ ->
                onDelaySelected(delays.getOrNull(index))
            }
        }
    }
}
