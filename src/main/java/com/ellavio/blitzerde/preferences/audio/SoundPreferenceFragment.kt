/*
 * Lets the user switch sound on, off or temporarily muted and pick the mute length, with
 * AudioStateRepository holding all audio state. Three checkbox preferences act as one radio group:
 * a click changes the repository state and then ticks only the clicked box, while resume and
 * shared-preference changes re-derive the ticked box from the repository state. While the screen
 * is resumed, a one-second loop refreshes the remaining-mute countdown shown under the
 * temporary-mute box, and onPause cancels it. The duration row opens a list sheet and writes the
 * chosen minutes back to the repository.
 */
package com.ellavio.blitzerde.preferences.audio

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.utils.loop
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SoundPreferenceFragment : Hilt_SoundPreferenceFragment() {
    @Inject
    lateinit var audioStateRepository: AudioStateRepository

    /**
     * Handle to the countdown loop started in onResume, kept so onPause can cancel it.
     */
    private var job: Job? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio_sound, rootKey)
        setOnPreferenceClickListener(R.string.key_settings_audio_sound_on) {
            onPreferenceChanged(getString(R.string.key_settings_audio_sound_on))
        }
        setOnPreferenceClickListener(R.string.key_settings_audio_sound_off) {
            onPreferenceChanged(getString(R.string.key_settings_audio_sound_off))
        }
        setOnPreferenceClickListener(R.string.key_settings_audio_sound_temporarily_mute) {
            onPreferenceChanged(getString(R.string.key_settings_audio_sound_temporarily_mute))
        }
    }

    override fun onResume() {
        super.onResume()
        updatePreferences()
        // Refresh the remaining mute countdown every second while visible
        job = MainScope().launch {
            loop(delay = 1.seconds) {
                updateTemporarilyMuteSummary()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the once-per-second summary refresh so it does not keep running while the fragment
        // is not in the foreground.
        job?.cancel()
    }

    /**
     * Maps the current repository state to the key of the checkbox that should be ticked: Disabled
     * with an until value means a timed mute, and Disabled without one means fully off.
     */
    private fun getInitialPreferenceId(): Int = when (val audioState = audioStateRepository.state.value) {
        is AudioStateRepository.AudioState.Enabled -> R.string.key_settings_audio_sound_on
        is AudioStateRepository.AudioState.Disabled -> {
            if (audioState.until != null) {
                R.string.key_settings_audio_sound_temporarily_mute
            } else {
                R.string.key_settings_audio_sound_off
            }
        }
    }

    /**
     * Applies the clicked option to the repository, then ticks that same key directly instead of
     * reading the state back; an unknown key changes nothing but still runs the checkbox update.
     */
    private fun onPreferenceChanged(preferenceKey: String) = when (preferenceKey) {
        getString(R.string.key_settings_audio_sound_on) -> {
            audioStateRepository.enableAudio()
        }
        getString(R.string.key_settings_audio_sound_off) -> {
            audioStateRepository.disableAudio()
        }
        getString(R.string.key_settings_audio_sound_temporarily_mute) -> {
            audioStateRepository.temporaryMuteAudio()
        }
        else -> {}
    }.also {
        updatePreferences(preferenceKey)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        updatePreferences()
    }

    /**
     * Ticks only the box whose key equals selectedKey, so at most one of the three is checked;
     * with no argument the key comes from the repository state.
     */
    private fun updatePreferences(selectedKey: String = getString(getInitialPreferenceId())) {
        findPreference<CheckBoxPreference>(R.string.key_settings_audio_sound_on)?.apply {
            this.isChecked = selectedKey == this.key
        }
        findPreference<CheckBoxPreference>(R.string.key_settings_audio_sound_off)?.apply {
            this.isChecked = selectedKey == this.key
        }
        findPreference<CheckBoxPreference>(R.string.key_settings_audio_sound_temporarily_mute)?.apply {
            this.isChecked = selectedKey == this.key
        }
        findPreference<Preference>(R.string.key_settings_audio_sound_temporarily_mute_duration_selection)?.apply {
            // Shows the stored mute length in whole minutes, so 90 seconds would show as 1 with
            // the plural form chosen for 1.
            summary = this@SoundPreferenceFragment.context?.resources?.getQuantityString(
                R.plurals.unit_minutes,
                audioStateRepository.muteDuration.inWholeMinutes.toInt(),
                audioStateRepository.muteDuration.inWholeMinutes.toInt()
            )
        }
        // The listener is registered again on every refresh; after the sheet closes, the summaries
        // are rebuilt so a newly saved duration appears.
        setOnPreferenceClickListener(R.string.key_settings_audio_sound_temporarily_mute_duration_selection) {
            showMuteDurationSelection(it) {
                updatePreferences()
            }
        }

        updateTemporarilyMuteSummary()
    }

    private fun updateTemporarilyMuteSummary() {
        val duration = audioStateRepository.remainingMuteDuration
        findPreference<CheckBoxPreference>(R.string.key_settings_audio_sound_temporarily_mute)?.apply {
            // A null remaining duration clears the summary, so the countdown only shows while a
            // timed mute is active.
            this.summary = duration?.let { MuteDurationFormatter.formatCountdown(it) }
        }
    }

    private fun showMuteDurationSelection(context: Context, onDismiss: () -> Unit) {
        val currentDurationMinutes = audioStateRepository.muteDuration.inWholeMinutes.toInt()
        // Offered durations are whole minutes from a resource array; if the stored length is not
        // in the array, no option starts selected.
        val durations = context.resources.getIntArray(R.array.temporarily_mute_durations)
        val elements = durations.map { duration ->
            Option(context.resources.getQuantityString(R.plurals.unit_minutes, duration, duration))
                .selected(duration == currentDurationMinutes)
        }
        OptionsSheet().show(context) {
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title(R.string.settings_audio_sound_temporarily_mute_duration_dialog_title)
            with(*elements.toTypedArray())
            onNegative(android.R.string.cancel) { dismiss() }
            onPositive(R.string.save) { index: Int, _: Option ->
                audioStateRepository.muteDuration = durations[index].minutes
                dismiss()
            }
            onDismiss { onDismiss() }
        }
    }
}
