/*
 * Shows the Android Auto warning settings as three titled sections (mobile cameras, fixed cameras,
 * danger warnings), each a list of toggle rows keyed by a preference resource. The screen observes
 * its own lifecycle, and when that lifecycle is destroyed it asks a FilterRefresher to refresh,
 * sending any reported error to AppAnalytics. The FilterRefresher is fetched lazily through a Hilt
 * entry point, so the lookup only happens when onDestroy first reads it.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.SectionedItemList
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

internal class WarningSettingsScreen(carContext: CarContext) :
    Screen(carContext),
    DefaultLifecycleObserver
{
    // The screen is built with only a CarContext, so this entry point exposes FilterRefresher from
    // the SingletonComponent graph for manual lookup.
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WarningSettingsScreenEntryPoint
    {
        val filterRefresher: FilterRefresher
    }

    // Resolved on first access through the application behind carContext; only onDestroy reads it,
    // so the entry point is queried once, at teardown.
    private val filterRefresher: FilterRefresher by lazy {
        EntryPointAccessors.fromApplication(
            carContext,
            WarningSettingsScreenEntryPoint::class.java
        ).filterRefresher
    }

    init
    {
        // Registering the screen as an observer of its own lifecycle is what makes the onDestroy
        // override below run; without it no refresh would happen.
        lifecycle.addObserver(this)
    }

    // Sections appear in the order added; the mobile and fixed sections reuse the speed, distance
    // and red-light labels but bind them to different keys.
    override fun onGetTemplate(): Template =
        ListTemplate.Builder()
            .setTitle(getString(R.string.settings_warnings_title))
            .setActionStrip(backToRootAction())
            .setHeaderAction(Action.BACK)
            .addSectionedList(createMobileSection())
            .addSectionedList(createFixedSection())
            .addSectionedList(createDangersSection())
            .build()

    // Three mobile-camera toggles; only the section header tells them apart from the fixed rows
    // that carry the same labels.
    private fun createMobileSection(): SectionedItemList
    {
        val itemList = ItemList.Builder()
            .addToggleRow(
                getString(R.string.warning_speed_camera),
                R.string.key_settings_warnings_mobile_speed_camera
            )
            .addToggleRow(
                getString(R.string.warning_distance_check),
                R.string.key_settings_warnings_mobile_distance_check_camera
            )
            .addToggleRow(
                getString(R.string.warning_red_light),
                R.string.key_settings_warnings_mobile_red_light_camera
            )
        // SectionedItemList.create pairs the built list with its header string.
        return SectionedItemList.create(
            itemList.build(),
            getString(R.string.settings_warnings_section_mobile_speed_cameras)
        )
    }

    // Eight fixed-camera toggles: the three labels shared with the mobile section plus section
    // control, bus lane, entry, weight and height checks.
    private fun createFixedSection(): SectionedItemList
    {
        val itemList = ItemList.Builder()
            .addToggleRow(
                getString(R.string.warning_speed_camera),
                R.string.key_settings_warnings_fixed_speed
            )
            .addToggleRow(
                getString(R.string.warning_distance_check),
                R.string.key_settings_warnings_fixed_distance_check_camera
            )
            .addToggleRow(
                getString(R.string.warning_red_light),
                R.string.key_settings_warnings_fixed_red_light_camera
            )
            .addToggleRow(
                getString(R.string.warning_section_control),
                R.string.key_settings_warnings_section_control
            )
            .addToggleRow(
                getString(R.string.warning_bus_lane_check),
                R.string.key_settings_warnings_bus_lane_check
            )
            .addToggleRow(
                getString(R.string.warning_entry_check),
                R.string.key_settings_warnings_entry_check
            )
            .addToggleRow(
                getString(R.string.warning_weight_check),
                R.string.key_settings_warnings_weight_check
            )
            .addToggleRow(
                getString(R.string.warning_height_check),
                R.string.key_settings_warnings_height_check
            )
        return SectionedItemList.create(
            itemList.build(),
            getString(R.string.settings_warnings_section_fixed_speed_cameras)
        )
    }

    // Eight danger toggles; some keys are named differently from their labels, such as road closed
    // bound to key_settings_warnings_closures and construction to
    // key_settings_warnings_constructions.
    private fun createDangersSection(): SectionedItemList
    {
        val itemList = ItemList.Builder()
            .addToggleRow(
                getString(R.string.warning_breakdown_vehicle),
                R.string.key_settings_warnings_breakdown_vehicle
            )
            .addToggleRow(
                getString(R.string.warning_end_of_tailback),
                R.string.key_settings_warnings_end_of_tailback
            )
            .addToggleRow(
                getString(R.string.warning_accident),
                R.string.key_settings_warnings_accident
            )
            .addToggleRow(
                getString(R.string.warning_construction),
                R.string.key_settings_warnings_constructions
            )
            .addToggleRow(
                getString(R.string.warning_obstacle),
                R.string.key_settings_warnings_obstacle
            )
            .addToggleRow(
                getString(R.string.warning_slippery),
                R.string.key_settings_warnings_slippery
            )
            .addToggleRow(
                getString(R.string.warning_obstructed_view),
                R.string.key_settings_warnings_obstructed_view
            )
            .addToggleRow(
                getString(R.string.warning_road_closed),
                R.string.key_settings_warnings_closures
            )

        return SectionedItemList.create(
            itemList.build(),
            getString(R.string.settings_warnings_section_danger_warnings)
        )
    }

    // Re-applies the warning filters once the settings screen is closed
    override fun onDestroy(owner: LifecycleOwner)
    {
        // The lambda receives whatever error refresh reports and only forwards it to
        // AppAnalytics.postError.
        filterRefresher.refresh { AppAnalytics.postError(it) }
    }
}
