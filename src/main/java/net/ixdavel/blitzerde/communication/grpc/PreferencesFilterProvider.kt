/*
 * Translates the user's warning settings into a map from feature name to enabled flag, and answers
 * whether a single warning passes that filter. getFilter reads every setting through
 * PreferenceDelegate and keys the result by FilterOptions.Features enum names. isEnabled derives a
 * name from the warning's type and looks it up in that map. Nothing is cached, so each call sees
 * the current preferences.
 */
package net.ixdavel.blitzerde.communication.grpc

import ixdavel.bff.blitzerde.v1.Blitzerde.FilterOptions
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

class PreferencesFilterProvider : FilterProvider {
    
    /**
     * The lookup succeeds only when the derived key exactly equals a Features constant name. A
     * type without a matching constant is treated as disabled rather than raising an error.
     */
    override fun isEnabled(warning: Warning): Boolean {
        // Section control start and end warnings both map to the single SectionControl entry.
        // Every other type uses the simple name of its runtime class, so a type class named
        // Accident looks up "Accident".
        val featureKey =
            if (warning.type is Warning.Type.SectionControlStart || warning.type is Warning.Type.SectionControlEnd)
                "SectionControl" else warning.type::class.java.simpleName
        
        
        // getFilter builds the full map on every call, so checking many warnings re-reads all the
        // settings each time.
        return getFilter()[featureKey] ?: false
    }
    
    /**
     * Several features share one setting: both roadworks kinds follow the constructions key,
     * semi-stationary cameras follow the mobile speed camera key, and bus lane checks follow the
     * distance check camera key.
     */
    override fun getFilter(): Map<String, Boolean> {
        // Tunnel entries share the fixed speed camera setting
        val fixedSpeedEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_warnings_fixed_speed)
        // The combined red-light/speed camera is on if either fixed setting is on, so red light
        // off and fixed speed on gives true. mapKeys turns each enum key into its name string,
        // which is the form isEnabled looks up.
        return mapOf(
            FilterOptions.Features.FixedSpeedCamera to fixedSpeedEnabled,
            FilterOptions.Features.TunnelEntry to fixedSpeedEnabled,
            FilterOptions.Features.RedLightCamera to PreferenceDelegate.getBoolean(
                R.string.key_settings_warnings_fixed_red_light_camera
            ),
            FilterOptions.Features.CombinedRedLightSpeedCamera to (PreferenceDelegate.getBoolean(R.string.key_settings_warnings_fixed_red_light_camera) ||
                    PreferenceDelegate.getBoolean(R.string.key_settings_warnings_fixed_speed)),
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
            FilterOptions.Features.OvertakeCheck to true, // Always enabled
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
            )
        ).mapKeys { it.key.name }
    }
}
