package com.ellavio.blitzerde.audio

import android.Manifest
import android.app.Activity
import android.os.Build
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.BaseActivity
import com.ellavio.blitzerde.shared.audio.config.AudioConfig.OutputTypeSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Repository for managing the application's audio output type selection.
 *
 * Persists the selected audio output routing configuration into standard preferences,
 * ensuring the setting survives app restarts. Exposes the value as a [StateFlow] so
 * consumers can observe changes reactively.
 */
@Singleton
class OutputTypeRepository @Inject constructor() {

    /**
     * Read once when the singleton is built; later writes to the stored preference that bypass the
     * setter are not reflected in this flow.
     */
    private val _state: MutableStateFlow<OutputTypeSelection> = run {
        val saved = PreferenceDelegate.getInt(
            stringRes = R.string.key_settings_audio_output_selection,
        )
        // A missing or unknown stored value falls back to the first declared entry.
        val selection = OutputTypeSelection.entries
            .firstOrNull { it.value == saved }
            ?: OutputTypeSelection.entries.first()
        MutableStateFlow(selection)
    }

    /**
     * The permission request is only started, not awaited: the new value is stored even if the
     * user denies it or no activity instance exists.
     */
    var outputTypeSelection: OutputTypeSelection
        get() = _state.value
        set(value) {
            // Trigger the permission flow if switching to PHONE_CALL on Android 14+
            BaseActivity.instance?.let { activity ->
                requestBluetoothConnectPermissionIfNeeded(
                    activity = activity,
                    outputTypeSelection = value,
                )
            }
            // Observers receive the new value before it is persisted.
            _state.value = value
            PreferenceDelegate.putSelection(
                R.string.key_settings_audio_output_selection,
                value,
            )
        }

    /**
     * Observable view of [outputTypeSelection].
     */
    val state: StateFlow<OutputTypeSelection> = _state.asStateFlow()

    /**
     * Requests the [android.Manifest.permission.BLUETOOTH_CONNECT] permission when the user
     * selects [OutputTypeSelection.PHONE_CALL] on Android 14 (API 34) or higher.
     *
     * Triggers a system permission request if not already granted.
     */
    private fun requestBluetoothConnectPermissionIfNeeded(
        activity: Activity,
        outputTypeSelection: OutputTypeSelection,
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return
        }

        // Only PHONE_CALL needs the permission; other selections return without a prompt.
        if (outputTypeSelection != OutputTypeSelection.PHONE_CALL) {
            return
        }

        if (!PermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
            PermissionUtils.requestPermission(
                activity = activity,
                permission = Manifest.permission.BLUETOOTH_CONNECT,
            )
        }
    }
}
