/*
 * Shows the audio settings screen, hides the sound test and the audio sub-screens while audio is
 * disabled, and opens an audio help web page. initPreferences wires the click listeners and
 * applies visibility. It runs after the XML is inflated and again on each shared-preference change
 * that the base class forwards while the fragment is resumed. This keeps visibility in line with
 * the stored audio flag even when the flag changes outside this screen.
 */
package net.ixdavel.blitzerde.preferences

import android.os.Bundle
import android.content.SharedPreferences
import androidx.preference.Preference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

@AndroidEntryPoint
class AudioPreferenceFragment : Hilt_AudioPreferenceFragment() {

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    @Inject
    lateinit var testWarningDispatcher: TestWarningDispatcher

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_audio, rootKey)

        initPreferences()
    }

    private fun initPreferences() {
        // Reads the stored flag rather than any state passed with the click, so the same lookup is
        // used as at setup.
        setOnPreferenceClickListener(R.string.key_settings_audio_enabled) {
            val enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
            updateVisibility(enabled)
        }

        setOnPreferenceClickListener(R.string.key_settings_audio_sound_test) {
            testWarningDispatcher.dispatchTestWarning()
        }


        // Applies visibility once during setup, so the screen matches the stored flag before any
        // click.
        val enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled)
        updateVisibility(enabled)

        setOnPreferenceClickListener(R.string.key_settings_help) { context ->
            WebViewActivity.show(
                context,
                R.string.settings_audio_title,
                R.string.settings_audio_help_url,
                queryParamProvider.getQueryParams()
            )
        }
    }

    /**
     * Toggles only these four preferences; a key with no matching preference is skipped by the
     * null-safe call.
     */
    private fun updateVisibility(visibility: Boolean) {
        findPreference<Preference>(R.string.key_settings_audio_sound_test)?.isVisible = visibility

        findPreference<Preference>(R.string.key_settings_audio_channel_volume_screen)?.isVisible = visibility
        findPreference<Preference>(R.string.key_settings_audio_warning_sound_screen)?.isVisible = visibility
        findPreference<Preference>(R.string.key_settings_audio_more_screen)?.isVisible = visibility
    }

    /**
     * Runs for any changed key. Re-registering replaces each preference's single click listener,
     * so listeners do not pile up.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        initPreferences()
    }
}
