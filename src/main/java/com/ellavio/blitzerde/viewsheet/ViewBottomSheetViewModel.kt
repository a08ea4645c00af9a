/*
 * Holds the bottom sheet's view settings as a StateFlow backed by shared preferences. The click
 * handlers do not touch the flow directly; they write a new preference value. The
 * preference-change listener registered in init then sees the key, and updateState re-reads all
 * three settings into a fresh state. The getters have no backing fields and read preferences on
 * each access.
 */
package com.ellavio.blitzerde.viewsheet

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ViewBottomSheetViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Seeded from preferences at construction; the getters it calls, though declared later, read
     * preferences directly rather than uninitialised fields.
     */
    private val _state = MutableStateFlow(createState())

    val state: StateFlow<ViewBottomSheetState> = _state.asStateFlow()

    init {
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
    }

    private val trafficLayerEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_show_traffic)

    private val mapStyleSelection: MapStyleSelection
        get() = MapStyleSelection.byValue(
            PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection)
        )

    private val cameraStyleSelection: CameraModeSelection
        get() {
            val value = PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
            // A stored value that matches no camera mode falls back to the first entry.
            return CameraModeSelection.entries.find { it.value == value } ?: CameraModeSelection.entries.first()
        }

    fun onTrafficLayerVisibilityClicked() {
        val currentVisibilityState = trafficLayerEnabled
        PreferenceDelegate.putBoolean(R.string.key_settings_show_traffic, !currentVisibilityState)
    }

    /**
     * Advances to the next style value modulo the entry count. For example, with three entries,
     * value 2 becomes (2 + 1) % 3 = 0, wrapping back to the start.
     */
    fun onDayNightSelectionClicked() {
        val currentMapStyleSelectionValue = mapStyleSelection.value
        PreferenceDelegate.putNumber(
            R.string.key_settings_view_night_mode_selection,
            (currentMapStyleSelectionValue + 1) % MapStyleSelection.entries.size
        )
    }

    fun onCameraStyleClicked() {
        // Cycles camera modes the same way; the flow changes only once the listener reacts to this
        // write.
        val currentCameraStyleSelectionValue = cameraStyleSelection.value
        PreferenceDelegate.putNumber(
            R.string.key_settings_view_camera_mode_selection,
            (currentCameraStyleSelectionValue + 1) % CameraModeSelection.entries.size
        )
    }

    /**
     * Only the three keys behind this state trigger a rebuild. Other keys, and a null key, fall to
     * else and are ignored.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) = when (key) {
        context.getString(R.string.key_settings_show_traffic),
        context.getString(R.string.key_settings_view_night_mode_selection),
        context.getString(R.string.key_settings_view_camera_mode_selection) -> updateState()
        else -> Unit
    }

    /**
     * Emits on viewModelScope. A StateFlow skips a value equal to its current one, so a rebuild
     * with nothing changed notifies no collectors.
     */
    private fun updateState() {
        viewModelScope.launch { _state.emit(createState()) }
    }

    private fun createState() = ViewBottomSheetState(
        trafficLayerVisible = trafficLayerEnabled,
        mapStyleSelection = mapStyleSelection,
        cameraStyleSelection = cameraStyleSelection
    )
}
