/*
 * Builds a debug settings screen on top of an XML preference layout and wires each entry to an
 * injected service: the SDK, feature activation, the instance-ID store, a radio player and an
 * infotainment component. onCreatePreferences only inflates the layout and attaches a feature
 * check to one switch. onResume then attaches every click and change listener, fills in ID
 * summaries, and adds read-only build-config rows. Preference export and import go through two
 * document launchers registered at construction, which stream JSON to and from PreferenceDelegate.
 */
package com.ellavio.blitzerde.preferences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.preferences.system.Feature
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
import com.ellavio.blitzerde.preferences.widgets.ClickBlockingSwitchPreference
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.versionName
import com.ellavio.blitzerde.shared.utils.showToast
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputEditText
import dagger.hilt.android.AndroidEntryPoint
import de.valsavik.infotainment.core.InfotainmentComponent
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk

@AndroidEntryPoint
class DebugPreferenceFragment : Hilt_DebugPreferenceFragment() {
    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    @Inject
    lateinit var instanceIdProvider: InstanceIdProvider

    @Inject
    lateinit var radioStreamPlayer: RadioStreamPlayer

    @Inject
    lateinit var infotainmentComponent: InfotainmentComponent

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, which
     * registerForActivityResult requires. A null uri means the picker was cancelled, and then
     * nothing happens. `use` closes the stream once the import has finished, or once it has
     * failed.
     */
    private val openFileLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
            val inputStream = context?.contentResolver?.openInputStream(uri)
            inputStream?.use { importPreferences(it) }
        }
    }
    /**
     * The "application/json" argument is the MIME type given to the new document. The file name
     * the user starts from comes from showExportLocationDialog.
     */
    private val createFileLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri ->
        uri?.let {
            val fileOutputStream = context?.contentResolver?.openOutputStream(uri)
            fileOutputStream?.use { exportPreferences(it) }
        }
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_debug, rootKey)

        // The switch gets a check that asks featureActivationHandler whether Feature.AUTOSTART is
        // activated each time it runs.
        findPreference<ClickBlockingSwitchPreference>(R.string.key_settings_android_auto_usb_start)?.apply {
            verifyOnClick = {
                featureActivationHandler.isFeatureActivated(Feature.AUTOSTART)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        setOnPreferenceClickListener(R.string.key_settings_debug_open_developer_activity) {
            activity?.startActivity(Intent(activity, DeveloperInfoActivity::class.java))
        }

        // The context is copied into a local so the clipboard lambdas below hold a non-null
        // reference, the one current when onResume ran.
        val context = context
        if (context != null) {
            findPreference<Preference>(R.string.key_settings_debug_instance_id)
                ?.let { preference ->
                    val instanceId = blitzerdeSdk.appInfo?.instanceId ?: return@let
                    preference.summary = instanceId
                    preference.setOnPreferenceClickListener {
                        SystemUtils.copyTextToClipboard(context, instanceId, INSTANCE_ID_LABEL)
                        BlitzerdeNotification.showToast(R.string.copied_to_clipboard_hint)
                        // Returning true reports the click as handled.
                        return@setOnPreferenceClickListener true
                    }
                }

            findPreference<Preference>(R.string.key_settings_debug_session_id)
                ?.let { preference ->
                    val sessionId = blitzerdeSdk.appInfo?.sessionId ?: return@let
                    preference.summary = sessionId
                    preference.setOnPreferenceClickListener {
                        SystemUtils.copyTextToClipboard(context, sessionId, SESSION_ID_LABEL)
                        BlitzerdeNotification.showToast(R.string.copied_to_clipboard_hint)
                        return@setOnPreferenceClickListener true
                    }
                }
        }

        // The lambda's parameter is used as a Context, both to show the dialog and to send the
        // broadcast.
        setOnPreferenceClickListener(R.string.key_settings_reset_instance_id) {
            showResetDialog(it) {
                instanceIdProvider.reset()
                // The broadcast is sent only after the reset has run, because the dialog tells the
                // user the app must close for the change to take effect.
                it.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
            }
        }

        // newValue is matched against Boolean literals, so any other value falls through both
        // branches and does nothing.
        setOnPreferenceChangedListener(R.string.key_settings_debug_blitzerde_sdk_enabled) { preference, newValue ->
            when (newValue) {
                true -> {
                    this.context?.showToast("Lordetor.de SDK enabled")
                    // Each enable starts the SDK with a new random UUID string, so repeated
                    // toggling never reuses the earlier value.
                    blitzerdeSdk.init(UUID.randomUUID().toString())
                    // After init, the last location the SDK holds, if any, is pushed back in right
                    // away.
                    blitzerdeSdk.location?.let { blitzerdeSdk.updateLocation(it) }
                }
                false -> {
                    this.context?.showToast("Lordetor.de SDK disabled")
                    blitzerdeSdk.stop()
                }
            }
        }
        // These rows are built in code with fixed title and summary text and are added to the
        // build-config category. They have no keys and no listeners, so they only display text.
        findPreference<PreferenceCategory>(R.string.key_settings_category_build_config)?.let { preferenceCategory ->
            val appKeyPreference = Preference(preferenceCategory.context).apply {
                title = "App Key"
                summary = "APP_KEY_PLACEHOLDER"
            }
            preferenceCategory.addPreference(appKeyPreference)

            val sentryDSNPreference = Preference(preferenceCategory.context).apply {
                title = "Sentry DSN"
                summary = "SENTRY_DSN_PLACEHOLDER"
            }
            preferenceCategory.addPreference(sentryDSNPreference)

            val appConfigURLPreference = Preference(preferenceCategory.context).apply {
                title = "App Config URL"
                summary = "https://app-settings.example/v1/config"
            }
            preferenceCategory.addPreference(appConfigURLPreference)

            val telemetryURLPreference = Preference(preferenceCategory.context).apply {
                title = "Telemetry URL"
                summary = "telemetry.example:443"
            }
            preferenceCategory.addPreference(telemetryURLPreference)

            val telemetryOriginatorPreference = Preference(preferenceCategory.context).apply {
                title = "Telemetry Originator"
                summary = "blitzerde"
            }
            preferenceCategory.addPreference(telemetryOriginatorPreference)
        }


        setOnPreferenceClickListener(R.string.key_settings_debug_export_preferences) {
            showExportLocationDialog()
        }

        setOnPreferenceClickListener(R.string.key_settings_debug_import_preferences) {
            showImportLocationDialog()
        }

        // Only the playing and paused states are handled. In any other state, such as after stop,
        // a click does nothing and shows no toast.
        setOnPreferenceClickListener(R.string.key_settings_radio_play) {
            when {
                radioStreamPlayer.playing -> {
                    radioStreamPlayer.pause()
                    this.context?.showToast("Paused", Toast.LENGTH_SHORT)
                }

                radioStreamPlayer.paused -> {
                    radioStreamPlayer.resume()
                    this.context?.showToast("Resumed", Toast.LENGTH_SHORT)
                }
            }
        }

        setOnPreferenceClickListener(R.string.key_settings_radio_stop) {
            radioStreamPlayer.stop()
            this.context?.showToast("Stopped")
        }

        setOnPreferenceClickListener(R.string.key_settings_debug_drivecast_play_random_resource) {
            // Reads the current snapshot of the repository's activities. An empty list, a null
            // trigger list or an empty trigger list each end the chain, and nothing is played.
            val activities = infotainmentComponent.activityRepository.activities.value
            activities.takeIf { it.isNotEmpty() }
                ?.random()
                ?.trigger
                ?.randomOrNull()
                ?.resourceId
                ?.let { activityId ->
                    MainScope().launch {
                        // runCatching discards any failure from playback, so an invalid resource
                        // gives no toast or log.
                        runCatching {
                            infotainmentComponent.playStatelessResource(activityId)
                        }
                    }
                }
        }

        setupDebugFlagsPreference()
    }

    /**
     * The summary falls back to "No flags set" when the stored flag is empty or missing.
     */
    private fun setupDebugFlagsPreference() {
        findPreference<Preference>(R.string.key_settings_debug_drivecast_feature_flag)
            ?.let { preference ->
                preference.summary = getFeatureFlag().ifEmpty { "No flags set" }
                preference.setOnPreferenceClickListener {
                    showDebugFlagsDialog(preference)
                    true
                }
            }
    }

    private fun showDebugFlagsDialog(preference: Preference) {
        // Without an attached activity, the dialog cannot be shown and the click does nothing.
        val activity = activity ?: return

        InputSheet().show(activity) {
            style(SheetStyle.DIALOG)
            title("Debug Flags")

            // The field key "flag" has to match the key read in onPositive.
            with(
                InputEditText("flag") {
                    hint("feat/a-cool-new-feature")
                    defaultValue(getFeatureFlag())
                }
            )

            // Input is trimmed before it is saved. For example, "  feat/x " is stored as "feat/x",
            // and an all-blank input stores an empty string and resets the summary.
            onPositive { result ->
                val flags = (result.getString("flag") ?: "").trim()
                saveDebugFlags(flags)
                preference.summary = flags.ifEmpty { "No flags set" }
            }
        }
    }

    /**
     * A missing stored value is turned into an empty string, so callers never see null.
     */
    private fun getFeatureFlag(): String =
        PreferenceDelegate.getString(R.string.key_settings_debug_drivecast_feature_flag) ?: ""

    private fun saveDebugFlags(flags: String) {
        PreferenceDelegate.putString(R.string.key_settings_debug_drivecast_feature_flag, flags)
    }

    private fun showExportLocationDialog() {
        // This gives names such as preferences_com.ellavio.blitzerde_1.2.3.json. Without a context,
        // both parts become "null".
        createFileLauncher.launch("preferences_${context?.packageName}_${context?.versionName}.json")
    }

    private fun showImportLocationDialog() {
        openFileLauncher.launch(arrayOf("application/json"))
    }

    /**
     * The whole document is read as text and passed to PreferenceDelegate. Any exception, whether
     * from reading or parsing, is logged and shown in a toast with its message instead of being
     * thrown.
     */
    private fun importPreferences(inputStream: InputStream) {
        try {
            val jsonPreferences = inputStream.bufferedReader().use { it.readText() }
            PreferenceDelegate.importFromJsonString(jsonPreferences)
            BlitzerdeNotification.showToast("Preferences imported successfully")
        } catch (e: Exception) {
            AppLogger.e(e)
            BlitzerdeNotification.showToast("Failed to import preferences: ${e.message}")
        }
    }

    private fun exportPreferences(outputStream: OutputStream) {
        try {
            // If PreferenceDelegate returns no JSON, the method returns at once, so nothing is
            // written to the chosen document and no toast appears.
            val jsonPreferences = PreferenceDelegate.getPreferencesAsJson() ?: return
            // toByteArray encodes as UTF-8, the same charset bufferedReader uses when the file is
            // read back in importPreferences.
            outputStream.write(jsonPreferences.toByteArray())
            outputStream.flush()
            BlitzerdeNotification.showToast("Preferences exported successfully")
        } catch (e: Exception) {
            AppLogger.e(e)
            BlitzerdeNotification.showToast("Failed to export preferences: ${e.message}")
        }
    }


    /**
     * Only the positive button runs the callback. The negative button has an empty handler and
     * just dismisses the sheet.
     */
    private fun showResetDialog(context: Context, onResetClick: () -> Unit) {
        InfoSheet().show(context) {
            style(SheetStyle.DIALOG)
            title(R.string.settings_reset_instance_id_title)
            content("The App will close for the change to take effect!")
            onPositive("Reset") {
                onResetClick()
            }
            onNegative("Cancel") {}
        }
    }

    /**
     * These labels name the clipboard entries created when the instance ID or session ID row is
     * clicked.
     */
    private companion object {
        const val SESSION_ID_LABEL = "SessionId"
        const val INSTANCE_ID_LABEL = "InstanceId"
    }
}
