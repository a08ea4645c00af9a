/*
 * Shows a debug settings screen loaded from the debug preference XML. The instance and session ids
 * from the SDK's app info are shown as summaries and copied to the clipboard on tap. Every resume
 * rebinds these summaries and click handlers, so ids that became available since the last visit
 * appear. Two other entries open sheets. One resets the instance id and then sends a local
 * close-app broadcast. The other stores a notification priority chosen from
 * NotificationPrioritySelection.
 */
package net.ixdavel.blitzerde.preferences

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference

import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.options.DisplayMode
import com.maxkeppeler.sheets.options.Option
import com.maxkeppeler.sheets.options.OptionsSheet

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.persistence.InstanceIdProvider
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

@AndroidEntryPoint
class DebugPreferenceFragment : Hilt_DebugPreferenceFragment() {

    /**
     * These labels are passed along with the copied text as the clipboard entry's label.
     */
    private companion object {
        const val INSTANCE_ID_LABEL = "InstanceId"
        const val SESSION_ID_LABEL = "SessionId"
    }

    /**
     * Filled by Hilt injection and only read from onResume and the sheet callbacks.
     */
    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject
    lateinit var instanceIdProvider: InstanceIdProvider

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_debug, rootKey)
    }

    override fun onResume() {
        super.onResume()

        // The context is copied into a local val so that the null check still holds inside the
        // click lambdas captured below.
        val context = context
        if (context != null) {
            // If the preference, the app info or the id is null, the entry keeps its XML summary
            // and gets no click handler.
            findPreference<Preference>(R.string.key_settings_debug_instance_id)?.let { instanceIdPreference ->
                blitzerdeSdk.appInfo?.instanceId?.let { instanceId ->
                    instanceIdPreference.summary = instanceId
                    instanceIdPreference.setOnPreferenceClickListener {
                        SystemUtils.copyTextToClipboard(context, instanceId, INSTANCE_ID_LABEL)
                        BlitzerdeNotification.showToast(R.string.copied_to_clipboard_hint)
                        // Returning true marks the click as handled.
                        true
                    }
                }
            }

            findPreference<Preference>(R.string.key_settings_debug_session_id)?.let { sessionIdPreference ->
                blitzerdeSdk.appInfo?.sessionId?.let { sessionId ->
                    sessionIdPreference.summary = sessionId
                    sessionIdPreference.setOnPreferenceClickListener {
                        SystemUtils.copyTextToClipboard(context, sessionId, SESSION_ID_LABEL)
                        BlitzerdeNotification.showToast(R.string.copied_to_clipboard_hint)
                        true
                    }
                }
            }
        }

        // The lambda argument is used as the Context the sheet is shown with. These two listeners
        // are set even when context was null above.
        setOnPreferenceClickListener(R.string.key_settings_debug_notification_priority) {
            showNotificationPriorityDialog(it)
        }

        setOnPreferenceClickListener(R.string.key_settings_reset_instance_id) {
            showResetDialog(it)
        }
    }

    private fun showResetDialog(context: Context) {
        InfoSheet().show(context) {
            style(SheetStyle.DIALOG)
            title(R.string.settings_reset_instance_id_title)
            content("The App will close for the change to take effect!")
            // The id is reset before the broadcast is sent. Closing the app is left to whatever
            // receives the CLOSE_APP action.
            onPositive("Reset") {
                instanceIdProvider.reset()
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
            }
            // Cancel runs no code of its own.
            onNegative("Cancel") {
            }
        }
    }

    private fun showNotificationPriorityDialog(context: Context) {
        // When nothing is stored yet, the default is DEFAULT, so that option is preselected on the
        // first open.
        val selectedNotificationPriority = PreferenceDelegate.getInt(
            R.string.key_settings_debug_notification_priority_selection,
            NotificationPrioritySelection.DEFAULT.value
        )
        // Options are built in enum declaration order, so the index that onPositive reports maps
        // back to the same constant through values().
        val options = NotificationPrioritySelection.values().map {
            Option(it.name).selected(it.value == selectedNotificationPriority)
        }.toTypedArray()
        OptionsSheet().show(context) {
            preventIconTint(true)
            displayButtons(true)
            displayMode(DisplayMode.LIST)
            title("Notification Priority")
            with(*options)
            // An index outside the five constants returns without writing anything.
            onPositive { index, _ ->
                val notificationPriority = NotificationPrioritySelection.values().getOrNull(index) ?: return@onPositive
                // The stored number is the platform priority value, not the ordinal. For example,
                // HIGH stores Notification.PRIORITY_HIGH.
                PreferenceDelegate.putNumber(
                    R.string.key_settings_debug_notification_priority_selection,
                    notificationPriority.value
                )
            }
        }
    }

}
