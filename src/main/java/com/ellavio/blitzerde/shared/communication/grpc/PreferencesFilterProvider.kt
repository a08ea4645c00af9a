/*
 * Turns the user's warning settings into a feature filter keyed by FilterOptions.Features names,
 * and answers whether a given warning is enabled. getFilter reads every setting from
 * PreferenceDelegate on each call, and several features share one setting. isEnabled builds the
 * whole map again for each warning it checks. Because the keys are enum names, isEnabled must
 * derive matching names from warning types.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import ixdavel.bff.blitzerde.v1.Blitzerde.FilterOptions
import net.ixdavel.blitzerde.model.Warning

class PreferencesFilterProvider : FilterProvider {
    override fun getFilter(): Map<String, Boolean> {
        // The fixed-speed setting is read once and used for both FixedSpeedCamera and TunnelEntry.
        val fixedSpeedEnabled = PreferenceDelegate.getBoolean(
            R.string.key_settings_warnings_fixed_speed
        )
        // Several features follow another feature's setting: BusLaneCheck follows distance check,
        // SemiStationarySpeedCamera follows mobile speed, and both roadworks entries follow
        // constructions. CombinedRedLightSpeedCamera is on when either the red-light or the
        // fixed-speed setting is on, e.g. red-light off and fixed-speed on gives true.
        // OvertakeCheck is true whatever the settings are. Where a key repeats, mapOf keeps the
        // later entry, and here both DistanceCheckCamera entries read the same setting.
        return mapOf(
            // Speed Warnings
            FilterOptions.Features.FixedSpeedCamera to fixedSpeedEnabled,
            FilterOptions.Features.TunnelEntry to fixedSpeedEnabled,
            FilterOptions.Features.RedLightCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_fixed_red_light_camera
            ),
            FilterOptions.Features.CombinedRedLightSpeedCamera to(
                    PreferenceDelegate.getBoolean(
                        R.string.key_settings_warnings_fixed_red_light_camera
                    ) || PreferenceDelegate.getBoolean(
                        R.string.key_settings_warnings_fixed_speed
                    )
                    ),
            FilterOptions.Features.SectionControl to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_section_control
            ),
            FilterOptions.Features.DistanceCheckCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_fixed_distance_check_camera
            ),
            FilterOptions.Features.BusLaneCheck to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_fixed_distance_check_camera
            ),

            FilterOptions.Features.DistanceCheckCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_fixed_distance_check_camera
            ),
            FilterOptions.Features.EntryCheck to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_entry_check
            ),
            FilterOptions.Features.WeightCheck to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_weight_check
            ),
            FilterOptions.Features.OvertakeCheck to true,

            FilterOptions.Features.MobileSpeedCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_mobile_speed_camera
            ),
            FilterOptions.Features.SemiStationarySpeedCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_mobile_speed_camera
            ),
            FilterOptions.Features.MobileDistanceCheckCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_mobile_distance_check_camera
            ),
            FilterOptions.Features.MobileRedLightCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_mobile_red_light_camera
            ),
            FilterOptions.Features.RoadworksPermanent to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_constructions
            ),
            FilterOptions.Features.RoadworksShort to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_constructions
            ),
            FilterOptions.Features.Accident to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_accident
            ),
            FilterOptions.Features.EndOfTailback to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_end_of_tailback
            ),
            FilterOptions.Features.Obstacle to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_obstacle
            ),
            FilterOptions.Features.Slippery to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_slippery
            ),
            FilterOptions.Features.ObstructedView to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_obstructed_view
            ),
            FilterOptions.Features.RoadClosed to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_closures
            ),
            FilterOptions.Features.BreakdownVehicle to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_breakdown_vehicle
            ),
        ).mapKeys { it.key.name }
    }

    override fun isEnabled(warning: Warning): Boolean {
        // The key is the simple class name of the warning type, e.g. a type class named Accident
        // looks up "Accident". Section-control start and end both map to the single SectionControl
        // key.
        val serverSideFilterKey = when (warning.type) {
            is Warning.Type.SectionControlStart, is Warning.Type.SectionControlEnd -> "SectionControl"
            else -> warning.type::class.java.simpleName
        }

        // Builds the map again, so every check reads the current settings.
        val filter = getFilter();
        // A type with no entry, including any class name that matches no feature name, counts as
        // disabled.
        return (filter[serverSideFilterKey] ?: false);
    }

}
