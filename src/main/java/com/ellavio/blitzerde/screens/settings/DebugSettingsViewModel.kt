/*
 * Backs a debug settings screen by holding its UiState in a StateFlow. The state is seeded from
 * stored preferences when the object is built, and refresh then adds the SDK's session data. Each
 * change handler first writes the new value through PreferenceDelegate and then copies it into the
 * matching state field, so the stored value and the shown value change together. The class also
 * starts or stops the SDK, resets the instance id, plays a random infotainment resource, and
 * exports or imports preferences as JSON text through streams the caller supplies.
 */
package com.ellavio.blitzerde.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.InfotainmentComponent
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk

class DebugSettingsViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val instanceIdProvider: InstanceIdProvider,
    private val infotainmentComponent: InfotainmentComponent
) : ViewModel() {

    /**
     * This is the immutable snapshot the screen renders. In toggles, each key is the string
     * resource id of a boolean preference key.
     */
    data class UiState(
        val instanceId: String? = null,
        val sessionId: String? = null,
        val toggles: Map<Int, Boolean> = emptyMap(),
        val customFps: Int = DEFAULT_FPS,
        val buildConfig: List<BuildConfigEntry> = emptyList(),
        val featureFlag: String = ""
    )

    data class BuildConfigEntry(
        val title: String,
        val value: String
    )

    /**
     * MIN_FPS and MAX_FPS are public but are not applied inside this class, so onCustomFpsChange
     * stores whatever value it receives.
     */
    companion object {
        const val MIN_FPS = 5
        const val MAX_FPS = 120
        private const val DEFAULT_FPS = 60

        /**
         * Pairs each boolean preference shown on the screen with the value used when nothing is
         * stored. readToggles maps over this table, so a key left out of it gets no entry in the
         * toggles map.
         */
        private val TOGGLE_DEFAULTS = mapOf(
            R.string.key_settings_debug_settings_enabled to false,
            R.string.key_settings_debug_use_beta_deployment to false,
            R.string.key_settings_debug_blitzerde_sdk_enabled to true,
            R.string.key_settings_debug_show_volume_ui to false,
            R.string.key_settings_debug_show_new_design to false,
            R.string.key_settings_debug_use_test_map_styles to false,
            R.string.key_settings_debug_show_fps to false,
            R.string.key_settings_debug_use_custom_fps to false,
            R.string.key_settings_show_tourist_info to false,
            R.string.key_settings_debug_show_beta_warnings to false,
            R.string.key_settings_debug_disable_location_pin to false,
            R.string.key_settings_debug_show_layer_info to false,
            R.string.key_settings_debug_infotainment_available to false,
            R.string.key_settings_debug_infotainment_show_triggers to false,
            R.string.key_settings_debug_infotainment_ignore_server_play_evaluation to false,
            R.string.key_settings_debug_drivecast_always_show_onboarding to false,
            R.string.key_settings_background_lock_override to false,
            R.string.key_settings_debug_show_usage_notification to false
        )
    }

    /**
     * The initial state fills only the preference-backed fields. instanceId, sessionId and
     * featureFlag keep their defaults until the init block calls refresh.
     */
    private val _state = MutableStateFlow(
        UiState(
            buildConfig = readBuildConfig(),
            toggles = readToggles(),
            customFps = readCustomFps()
        )
    )
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Property initializers and init blocks run in declaration order, so _state already exists
     * when refresh runs here.
     */
    init {
        refresh()
    }

    /**
     * appInfo is read again on every call. When it is null, both ids become null.
     */
    fun refresh() {
        _state.update {
            it.copy(
                instanceId = blitzerdeSdk.appInfo?.instanceId,
                sessionId = blitzerdeSdk.appInfo?.sessionId,
                featureFlag = readFeatureFlag()
            )
        }
    }

    fun onToggleChange(key: Int, enabled: Boolean) {
        PreferenceDelegate.putBoolean(key = key, value = enabled)

        _state.update {
            it.copy(
                toggles = it.toggles + (key to enabled)
            )
        }
    }

    fun onSdkEnabledChange(enabled: Boolean) {
        // The SDK is started or stopped before the toggle is persisted through onToggleChange.
        if (enabled) {
            // A fresh random UUID is passed on every enable, so no id carries over from an earlier
            // run.
            val uuid = UUID.randomUUID().toString()
            blitzerdeSdk.init(uuid)
            // Right after init, the SDK's last known location, if it has one, is sent to
            // updateLocation.
            blitzerdeSdk.location?.let(blitzerdeSdk::updateLocation)
        } else {
            blitzerdeSdk.stop()
        }
        onToggleChange(R.string.key_settings_debug_blitzerde_sdk_enabled, enabled)
    }

    fun onCustomFpsChange(value: Int) {
        PreferenceDelegate.putNumber(value = value, stringRes = R.string.key_settings_debug_custom_fps_value)

        _state.update {
            it.copy(customFps = value)
        }
    }

    fun resetInstanceId() {
        instanceIdProvider.reset()
    }

    // Plays the resource of a random trigger from a random known activity
    fun playRandomResource() {
        // takeIf guards random(), which throws on an empty list. randomOrNull gives null when the
        // chosen activity has no triggers, and the method then returns early.
        val trigger = infotainmentComponent.activityRepository.activities.value
            .takeIf { it.isNotEmpty() }
            ?.random()
            ?.trigger
            ?.randomOrNull()
        val resourceId = trigger?.resourceId ?: return
        // The launched job belongs to viewModelScope. Any exception from playback is caught by
        // runCatching and discarded.
        viewModelScope.launch {
            runCatching {
                infotainmentComponent.playStatelessResource(resourceId)
            }
        }
    }

    fun onFeatureFlagChange(flag: String) {
        PreferenceDelegate.putString(value = flag, stringRes = R.string.key_settings_debug_drivecast_feature_flag)

        _state.update {
            it.copy(featureFlag = flag)
        }
    }

    /**
     * Returns false when no JSON is available or when the write throws; the error is logged. The
     * stream is written and flushed but not closed.
     */
    fun exportPreferences(outputStream: OutputStream): Boolean {
        return runCatching {
            val jsonString = PreferenceDelegate.getPreferencesAsJson()
            if (jsonString != null) {
                outputStream.write(jsonString.toByteArray(Charsets.UTF_8))
                outputStream.flush()
                true
            } else {
                false
            }
        }.onFailure { AppLogger.e(it) }.getOrDefault(false)
    }

    fun importPreferences(inputStream: InputStream): Boolean {
        return runCatching {
            // use closes the reader, which also closes the caller's stream. bufferedReader()
            // decodes the text as UTF-8 by default.
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            PreferenceDelegate.importFromJsonString(jsonString)
            true
        }.onFailure { AppLogger.e(it) }.getOrDefault(false)
    }

    /**
     * A missing stored value becomes an empty string, which matches the UiState default.
     */
    private fun readFeatureFlag(): String =
        PreferenceDelegate.getString(R.string.key_settings_debug_drivecast_feature_flag) ?: ""

    /**
     * Returns DEFAULT_FPS (60) when nothing is stored under the key.
     */
    private fun readCustomFps() = PreferenceDelegate.getInt(
        stringRes = R.string.key_settings_debug_custom_fps_value,
        defaultValue = DEFAULT_FPS
    )

    private fun readToggles(): Map<Int, Boolean> {
        return TOGGLE_DEFAULTS.mapValues { (key, default) ->
            PreferenceDelegate.getBoolean(stringRes = key, defaultValue = default)
        }
    }

    /**
     * These entries are fixed values and are not read from preferences.
     */
    private fun readBuildConfig(): List<BuildConfigEntry> {
        return listOf(
            BuildConfigEntry("App Key", "<app-key>"),
            BuildConfigEntry("Sentry DSN", "<sentry-dsn>"),
            BuildConfigEntry("App Config URL", "https://config.example/v1/config"),
            BuildConfigEntry("Telemetry URL", "telemetry.example:443"),
            BuildConfigEntry("Telemetry Originator", "blitzerde")
        )
    }
}
