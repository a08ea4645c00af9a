/*
 * Builds the Android Auto view-settings list: five toggle rows, each given a title and a
 * preference key resource through addToggleRow, followed by three browsable rows that open a
 * ListSelectionScreen for night mode, camera mode and zoom. Each open method reads the stored int
 * for its key and maps it to an enum constant to mark the current choice. It then pushes a picker
 * whose options write a constant back through PreferenceDelegate.putSelection under that same key.
 * The screen keeps no fields, so every value comes from preferences at the moment a picker is
 * opened.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.putSelection

internal class ViewSettingsScreen(carContext: CarContext) :
    Screen(carContext)
{
    /**
     * Toggle rows come first and the three picker rows follow; setBrowsable(true) marks a row as
     * leading to another screen, and its click listener is what pushes that screen.
     */
    override fun onGetTemplate(): Template
    {
        return ListTemplate.Builder()
            .setTitle(getString(R.string.settings_view_title))
            .setHeaderAction(Action.BACK)
            .setActionStrip(backToRootAction())
            .setSingleList(
                ItemList.Builder()
                    .addToggleRow(
                        getString(R.string.settings_view_traffic),
                        R.string.key_settings_show_traffic
                    )
                    .addToggleRow(
                        getString(R.string.settings_view_map_show_buildings_title),
                        R.string.key_settings_show_buildings
                    )
                    .addToggleRow(
                        getString(R.string.android_auto_unlock_rest_mode),
                        R.string.key_settings_show_sleep_mode_button
                    )
                    .addToggleRow(
                        getString(R.string.android_auto_show_user_count),
                        R.string.key_settings_detailed_status_bar)
                    .addToggleRow(
                        getString(R.string.android_auto_always_show_map_buttons),
                        R.string.key_settings_always_show_map_buttons)
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_view_night_mode_title))
                            .setOnClickListener { openNightModeSelection() }
                            .setBrowsable(true)
                            .build())
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_view_camera_mode_title))
                            .setOnClickListener { openCameraSelection() }
                            .setBrowsable(true)
                            .build())
                    .addItem(
                        Row.Builder()
                            .setTitle(getString(R.string.settings_view_zoom_modifier_title))
                            .setOnClickListener { openZoomModeSelection() }
                            .setBrowsable(true)
                            .build())
                    .build())
            .build()
    }

    /**
     * The stored int is resolved with MapStyleSelection.byValue, and the picker receives
     * current.value, the enum's own int, so the marked option is always one of the four constants
     * listed below.
     */
    private fun openNightModeSelection()
    {
        val title = getString(R.string.settings_view_night_mode_title)
        val selected = PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection)
        val current = MapStyleSelection.byValue(selected)
        // setOf keeps insertion order, so the options iterate light, dark, day time, system; each
        // lambda writes under the same key read above, which keeps what is shown and what is saved
        // in step.
        val options = setOf(
            ListSelectionScreen.Option(getString(R.string.settings_view_night_mode_light)) { PreferenceDelegate.putSelection(R.string.key_settings_view_night_mode_selection, MapStyleSelection.LIGHT) },
            ListSelectionScreen.Option(getString(R.string.settings_view_night_mode_dark)) { PreferenceDelegate.putSelection(R.string.key_settings_view_night_mode_selection, MapStyleSelection.DARK) },
            ListSelectionScreen.Option(getString(R.string.settings_view_night_mode_day_time)) { PreferenceDelegate.putSelection(R.string.key_settings_view_night_mode_selection, MapStyleSelection.DAY_TIME) },
            ListSelectionScreen.Option(getString(R.string.settings_view_night_mode_system)) { PreferenceDelegate.putSelection(R.string.key_settings_view_night_mode_selection, MapStyleSelection.SYSTEM) },
        )
        // The title and selected value are taken at click time and handed to the picker as plain
        // values, so the picker starts from the preference state of that moment.
        screenManager.push(ListSelectionScreen(carContext, title, current.value, options))
    }

    /**
     * Follows the night-mode picker, but the int-to-enum lookup is done inline over
     * CameraModeSelection.values() with an explicit fallback.
     */
    private fun openCameraSelection()
    {
        val title = getString(R.string.settings_view_camera_mode_title)
        val selected = PreferenceDelegate.getInt(R.string.key_settings_view_camera_mode_selection)
        // Falls back to the first mode when the stored value matches none
        val current = CameraModeSelection.values().firstOrNull { it.value == selected } ?: CameraModeSelection.values().first()
        val options = setOf(
            ListSelectionScreen.Option(getString(R.string.view_quicksettings_camera_mode_3d)) { PreferenceDelegate.putSelection(R.string.key_settings_view_camera_mode_selection, CameraModeSelection.MODE_3D) },
            ListSelectionScreen.Option(getString(R.string.view_quicksettings_camera_mode_2d)) { PreferenceDelegate.putSelection(R.string.key_settings_view_camera_mode_selection, CameraModeSelection.MODE_2D) },
            ListSelectionScreen.Option(getString(R.string.view_quicksettings_camera_mode_2d_north)) { PreferenceDelegate.putSelection(R.string.key_settings_view_camera_mode_selection, CameraModeSelection.MODE_2D_NORTH) },
        )
        screenManager.push(ListSelectionScreen(carContext, title, current.value, options))
    }

    /**
     * Zoom uses its own Android Auto preference key and the five CameraZoomSelection constants;
     * lookup and fallback mirror openCameraSelection.
     */
    private fun openZoomModeSelection()
    {
        val title = getString(R.string.settings_view_zoom_modifier_title)
        val selected = PreferenceDelegate.getInt(R.string.key_settings_android_auto_zoom_modifier)
        // Falls back to the first zoom level when the stored value matches none
        val current = CameraZoomSelection.values().firstOrNull { it.value == selected } ?: CameraZoomSelection.values().first()
        // Options run from closest to farthest; the distant label writes FAR and the very-distant
        // label writes VERY_FAR, so label and constant names differ.
        val options = setOf(
            ListSelectionScreen.Option(getString(R.string.settings_view_zoom_modifier_label_very_close)) { PreferenceDelegate.putSelection(R.string.key_settings_android_auto_zoom_modifier, CameraZoomSelection.VERY_CLOSE) },
            ListSelectionScreen.Option(getString(R.string.settings_view_zoom_modifier_label_close)) { PreferenceDelegate.putSelection(R.string.key_settings_android_auto_zoom_modifier, CameraZoomSelection.CLOSE) },
            ListSelectionScreen.Option(getString(R.string.settings_view_zoom_modifier_label_default)) { PreferenceDelegate.putSelection(R.string.key_settings_android_auto_zoom_modifier, CameraZoomSelection.DEFAULT) },
            ListSelectionScreen.Option(getString(R.string.settings_view_zoom_modifier_label_distant)) { PreferenceDelegate.putSelection(R.string.key_settings_android_auto_zoom_modifier, CameraZoomSelection.FAR) },
            ListSelectionScreen.Option(getString(R.string.settings_view_zoom_modifier_label_very_distant)) { PreferenceDelegate.putSelection(R.string.key_settings_android_auto_zoom_modifier, CameraZoomSelection.VERY_FAR) },
        )
        screenManager.push(ListSelectionScreen(carContext, title, current.value, options))
    }
}
