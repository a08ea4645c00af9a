/*
 * Maps a warning's type to a localized notification label. The when picks a string resource id and
 * lets several related types share one label. Only a non-null id is then resolved through
 * context.getString. Types without a label return null instead of a string.
 */
package net.ixdavel.blitzerde.core.common.warning.resources

import android.content.Context
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.blitzerde.model.Warning

object WarningStringProvider {
    /**
     * Callers must handle null, for example for BreakdownVehicle, which has an icon in
     * WarningIconProvider but no label here.
     */
    fun getWarningLabels(context: Context, warning: Warning): String? {
        // Unlike the icon mapping, this does not read the variableSpeed flag, so the label depends
        // on the type alone.
        return when (warning.type) {
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.BusLaneCheck,
            is Warning.Type.EntryCheck,
            is Warning.Type.WeightCheck,
            is Warning.Type.HeightCheck,
            is Warning.Type.OvertakeCheck,
            -> {
                // Fixed cameras, combined cameras and the bus lane, entry, weight, height and
                // overtaking checks all share this one generic speed-camera label.
                R.string.notification_warning_speed_camera
            }

            is Warning.Type.MobileSpeedCamera -> {
                R.string.notification_warning_mobile_speed_camera
            }

            is Warning.Type.SemiStationarySpeedCamera -> {
                R.string.notification_warning_semi_stationary_speed
            }

            is Warning.Type.DistanceCheckCamera,
            is Warning.Type.MobileDistanceCheckCamera,
            -> {
                // Mobile and stationary distance checks are not told apart in the label.
                R.string.notification_warning_distance_check
            }

            is Warning.Type.RedLightCamera,
            is Warning.Type.MobileRedLightCamera,
            -> {
                // Mobile and stationary red-light cameras share one label, while combined
                // red-light cameras use the speed-camera label above.
                R.string.notification_warning_red_light
            }


            is Warning.Type.RoadworksShort,
            is Warning.Type.RoadworksPermanent,
            -> {
                // Short and permanent roadworks share a single label.
                R.string.notification_warning_road_works
            }

            is Warning.Type.Accident -> {
                R.string.notification_warning_accident
            }

            is Warning.Type.EndOfTailback -> {
                R.string.notification_warning_end_of_tailback
            }

            is Warning.Type.Obstacle -> {
                R.string.notification_warning_obstacle
            }

            is Warning.Type.Slippery -> {
                R.string.notification_warning_slippery
            }

            is Warning.Type.ObstructedView -> {
                R.string.notification_warning_obstructed_view
            }

            is Warning.Type.SectionControlStart -> {
                R.string.notification_warning_section_control_start
            }

            is Warning.Type.SectionControlEnd -> {
                // The end of a section control gets its own label here, whatever the alert level,
                // unlike the icon choice.
                R.string.notification_warning_section_control_end
            }


            is Warning.Type.TunnelEntry -> {
                R.string.notification_warning_tunnel_entry
            }

            else -> null
        }?.let { context.getString(it) }
    }
}
