/*
 * Backs the view bottom sheet by reading three settings from PreferenceDelegate and exposing them
 * as a StateFlow of ViewBottomSheetState. The click handlers never touch the flow directly; they
 * only write the next preference value. The registered change listener then rebuilds the state and
 * emits it. The getters re-read preferences on every access, so each read reflects the stored
 * value rather than the cached state.
 */
package net.ixdavel.blitzerde.viewsheet

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.map.camera.CameraModeSelection
import net.ixdavel.blitzerde.core.common.preferences.MapStyleSelection
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class ViewBottomSheetViewModel @Inject constructor(
    private val contextProvider: ContextProvider
) : ViewModel(), OnSharedPreferenceChangeListener {
    private val context
        get() = contextProvider.getContext()

    private val trafficLayerEnabled
        get() =
            PreferenceDelegate.getBoolean(R.string.key_settings_view_show_traffic)

    private val mapStyleSelection
        get() =
            MapStyleSelection.byValue(
                PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection)
            )

    private val cameraStyleSelection
        get() =
            CameraModeSelection.byValue(
                PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
            )

    /**
     * Seeded synchronously from the current preferences, so collectors see real values before any
     * change arrives.
     */
    private var _state = MutableStateFlow(createState())
    val state = _state.asStateFlow()

    init {
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
    }

    fun onTrafficLayerVisibilityClicked() {
        // Toggles the stored value, not the flow's copy, so the toggle always starts from what is
        // persisted.
        val isEnabled = trafficLayerEnabled
        PreferenceDelegate.putBoolean(R.string.key_settings_view_show_traffic, !isEnabled)
    }

    // Cycles to the next map style, wrapping around after the last one
    fun onDayNightSelectionClicked() {
        // With three styles, a stored value of 2 becomes (2 + 1) % 3 = 0.
        val nextValue = (mapStyleSelection.value + 1) % MapStyleSelection.entries.size
        PreferenceDelegate.putNumber(R.string.key_settings_view_night_mode_selection, nextValue)
    }

    // Cycles to the next camera mode, wrapping around after the last one
    fun onCameraStyleClicked() {
        val nextValue = (cameraStyleSelection.value + 1) % CameraModeSelection.entries.size
        PreferenceDelegate.putNumber(R.string.key_settings_view_camera_mode_selection, nextValue)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the three view keys trigger a rebuild; a null or unrelated key is ignored.
        if (key == context.getString(R.string.key_settings_view_show_traffic) ||
            key == context.getString(R.string.key_settings_view_night_mode_selection) ||
            key == context.getString(R.string.key_settings_view_camera_mode_selection)
        ) {
            updateState()
        }
    }

    private fun updateState() {
        // Emit suspends, so it runs in viewModelScope; the state is rebuilt from all three
        // preferences, not just the changed key.
        viewModelScope.launch {
            _state.emit(createState())
        }
    }

    private fun createState() =
        ViewBottomSheetState(
            trafficLayerEnabled,
            mapStyleSelection,
            cameraStyleSelection
        )
}
