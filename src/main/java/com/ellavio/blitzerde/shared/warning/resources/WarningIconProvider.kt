/*
 * Resolves warning types to drawable resource ids and turns them into bitmaps for display and
 * notifications. Lookups start at getIconResource or getReducedIconResource. A variable-speed type
 * gets a fixed variable icon, speed-bearing types get a drawable whose name ends in the rounded
 * km/h speed and is looked up by name at runtime, and all other types map straight to a
 * compile-time id. getBitmap loads that id and rasterises it, and getNotificationBitmap adds
 * padding for hazard types on top. A name that cannot be resolved, and any unlisted type, yields
 * the placeholder drawable and an info log.
 */
package com.ellavio.blitzerde.shared.warning.resources

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.applyPadding
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.extension.dpToPx
import kotlin.math.roundToInt

object WarningIconProvider {
    private const val TAG = "WarningIconProvider"
    /**
     * Padding in dp added around hazard-type bitmaps in notifications; it is converted to pixels
     * for the given context at call time.
     */
    private const val PADDING_TRIANGLE_DP = 4F

    /**
     * Builds the bitmap via getBitmap, then pads only the hazard types listed below, such as
     * roadworks and accidents; cameras and checks are returned unpadded. Returns null when the
     * drawable cannot be loaded, because the null-aware call skips the padding.
     */
    fun getNotificationBitmap(
        context: Context,
        warning: Warning,
        alertLevel: Int? = null,
        size: Int? = null
    ): Bitmap? {
        val bitmap = getBitmap(context, warning, alertLevel, size)
        return when (warning.type) {
            is Warning.Type.RoadworksShort,
            is Warning.Type.RoadworksPermanent,
            is Warning.Type.Accident,
            is Warning.Type.Obstacle,
            is Warning.Type.EndOfTailback,
            is Warning.Type.Slippery,
            is Warning.Type.ObstructedView,
            is Warning.Type.BreakdownVehicle,
            -> {
                bitmap?.applyPadding(context.dpToPx(PADDING_TRIANGLE_DP))
            }
            else -> {
                bitmap
            }
        }
    }

    /**
     * Resolves the icon id with alertLevel passed through, then loads the drawable. A size of 96
     * gives a 96 by 96 bitmap, and no size uses the drawable's own intrinsic size. A null drawable
     * gives a null bitmap.
     */
    fun getBitmap(context: Context, warning: Warning, alertLevel: Int? = null, size: Int? = null): Bitmap? {
        val iconResource = getIconResource(context, warning, alertLevel)
        val drawable = ContextCompat.getDrawable(context, iconResource)
        return if (size != null) {
            drawable?.toBitmap(size, size)
        } else {
            drawable?.toBitmap()
        }
    }

    /**
     * Convenience overload that reads the type from the warning and delegates.
     */
    fun getIconResource(context: Context, warning: Warning, alertLevel: Int? = null): Int {
        return getIconResource(context, warning.type, alertLevel)
    }

    /**
     * Full-size sign icon lookup; alertLevel matters only for SectionControlEnd.
     */
    fun getIconResource(context: Context, type: Warning.Type, alertLevel: Int? = null): Int {
        // The variable-speed check comes first, so such types never reach the speed-named lookups
        // below, even when they also carry a speed.
        if (type.variableSpeed) return getVariableIcon(type)
        return when (type) {
            is Warning.Type.FixedSpeedCamera -> getIcon(context, "ic_schild_lordetor_geschwindigkeit", type.speed)
            is Warning.Type.SemiStationarySpeedCamera -> getIcon(context, "ic_schild_lordetor_geschwindigkeit", type.speed)
            is Warning.Type.MobileSpeedCamera -> getIcon(context, "ic_schild_lordetor_geschwindigkeit", type.speed)
            is Warning.Type.CombinedRedLightSpeedCamera -> getIcon(context, "ic_schild_lordetor_rotlicht", type.speed)
            is Warning.Type.SectionControlStart -> getIcon(context, "ic_schild_lordetor_abschnitt", type.speed)
            is Warning.Type.SectionControlEnd -> {
                // Only an alertLevel of exactly 0 selects the end sign. Null or any other level
                // shows the section speed sign instead; for example, speed 80 gives
                // ic_schild_lordetor_abschnitt_80.
                if (alertLevel == 0) {
                    R.drawable.ic_schild_lordetor_abschnitt_ende
                } else {
                    getIcon(context, "ic_schild_lordetor_abschnitt", type.speed)
                }
            }
            is Warning.Type.RedLightCamera -> R.drawable.ic_schild_lordetor_rotlicht
            is Warning.Type.MobileRedLightCamera -> R.drawable.ic_schild_lordetor_rotlicht
            is Warning.Type.MobileDistanceCheckCamera -> R.drawable.ic_schild_lordetor_abstand
            is Warning.Type.DistanceCheckCamera -> R.drawable.ic_schild_lordetor_abstand
            is Warning.Type.BusLaneCheck -> R.drawable.ic_schild_lordetor_busspur
            is Warning.Type.EntryCheck -> R.drawable.ic_schild_lordetor_einfahrt
            is Warning.Type.WeightCheck -> R.drawable.ic_schild_lordetor_gewicht
            is Warning.Type.HeightCheck -> R.drawable.ic_schild_lordetor_hoehe
            is Warning.Type.TunnelEntry -> R.drawable.ic_schild_lordetor_tunnel
            is Warning.Type.RoadworksPermanent -> R.drawable.ic_schild_gefahr_baustelle_klassik
            is Warning.Type.RoadworksShort -> R.drawable.ic_schild_gefahr_baustelle_klassik
            is Warning.Type.Accident -> R.drawable.ic_schild_gefahr_unfall_klassik
            is Warning.Type.Obstacle -> R.drawable.ic_schild_gefahr_hindernis_klassik
            is Warning.Type.EndOfTailback -> R.drawable.ic_schild_gefahr_stau_klassik
            is Warning.Type.Slippery -> R.drawable.ic_schild_gefahr_glaette_klassik
            is Warning.Type.ObstructedView -> R.drawable.ic_schild_gefahr_sichtbehinderung_klassik
            is Warning.Type.BreakdownVehicle -> R.drawable.ic_schild_gefahr_panne_klassik
            else -> {
                // Types without a branch, such as OvertakeCheck, log and fall back to the
                // placeholder rather than failing.
                AppLogger.i(TAG) { "No icon found for warning type: $type" }
                R.drawable.ic_placeholder
            }
        }
    }

    /**
     * Picks the generic variable sign for each family: combined red-light, section control (start
     * or end), or the plain speed sign for everything else, mobile speed cameras included.
     */
    private fun getVariableIcon(type: Warning.Type): Int {
        return when (type) {
            is Warning.Type.CombinedRedLightSpeedCamera -> R.drawable.ic_schild_lordetor_rotlicht_variabel
            is Warning.Type.SectionControlStart,
            is Warning.Type.SectionControlEnd,
            -> R.drawable.ic_schild_lordetor_abschnitt_variabel
            else -> R.drawable.ic_schild_lordetor_geschwindigkeit_variabel
        }
    }

    private fun getIcon(context: Context, resourceName: String, speed: Speed?): Int {
        // A speed of 49.6 km/h rounds to 50, giving e.g. "ic_schild_lordetor_geschwindigkeit_50". A
        // null speed interpolates as "_null", which resolves only if a drawable has that name;
        // otherwise the placeholder is used.
        return getIcon(context, "${resourceName}_${speed?.inKmh?.roundToInt()}")
    }

    /**
     * Looks the drawable up by name at runtime, so a speed with no matching drawable, for example
     * 37 km/h when no _37 resource exists, ends at the placeholder. An id not above zero counts as
     * not found.
     */
    private fun getIcon(context: Context, resourceName: String): Int {
        val id = ResourceUtils.getDrawableResIdByName(context, resourceName)
        return if (id > 0) {
            id
        } else {
            AppLogger.i(TAG) { "No icon found for warning type: $resourceName" }
            R.drawable.ic_placeholder
        }
    }

    /**
     * Same lookup as getIconResource but for the reduced icon set, whose drawable names place the
     * rounded speed before a _reduced suffix. For example, a fixed speed camera at 50 km/h gives
     * ic_warning_fixed_speed_camera_50_reduced, and a null speed puts _null there.
     */
    fun getReducedIconResource(context: Context, type: Warning.Type, alertLevel: Int? = null): Int {
        // Unlike getVariableIcon, this lookup gives mobile speed cameras their own variable
        // reduced icon, while section control start and end share one.
        if (type.variableSpeed) {
            return when (type) {
                is Warning.Type.CombinedRedLightSpeedCamera -> R.drawable.ic_warning_combined_red_light_speed_camera_variable_reduced
                is Warning.Type.SectionControlStart,
                is Warning.Type.SectionControlEnd,
                -> {
                    R.drawable.ic_warning_section_control_start_variable_reduced
                }
                is Warning.Type.MobileSpeedCamera -> {
                    R.drawable.ic_warning_mobile_speed_camera_variable_reduced
                }
                else -> {
                    R.drawable.ic_warning_fixed_speed_camera_variable_reduced
                }
            }
        }

        return when (type) {
            is Warning.Type.FixedSpeedCamera -> getIcon(
                context,
                "ic_warning_fixed_speed_camera_${type.speed?.inKmh?.roundToInt()}_reduced"
            )
            is Warning.Type.SemiStationarySpeedCamera -> getIcon(
                context,
                "ic_warning_semi_stationary_speed_camera_${type.speed?.inKmh?.roundToInt()}_reduced"
            )
            is Warning.Type.MobileSpeedCamera -> getIcon(
                context,
                "ic_warning_mobile_speed_camera_${type.speed?.inKmh?.roundToInt()}_reduced"
            )
            is Warning.Type.CombinedRedLightSpeedCamera -> getIcon(
                context,
                "ic_warning_combined_red_light_speed_camera_${type.speed?.inKmh?.roundToInt()}_reduced"
            )
            is Warning.Type.SectionControlStart -> getIcon(
                context,
                "ic_warning_section_control_start_${type.speed?.inKmh?.roundToInt()}_reduced"
            )
            is Warning.Type.SectionControlEnd -> {
                // As in the full-size lookup, only alertLevel 0 shows the end icon. Otherwise the
                // speed icon comes from the section_control_start names, so start and end share
                // reduced speed icons.
                if (alertLevel == 0) {
                    R.drawable.ic_warning_section_control_end_reduced
                } else {
                    getIcon(
                        context,
                        "ic_warning_section_control_start_${type.speed?.inKmh?.roundToInt()}_reduced"
                    )
                }
            }
            is Warning.Type.RedLightCamera -> R.drawable.ic_warning_red_light_camera_reduced
            is Warning.Type.MobileRedLightCamera -> R.drawable.ic_warning_red_light_camera_reduced
            is Warning.Type.MobileDistanceCheckCamera -> R.drawable.ic_warning_distance_check_camera_reduced
            is Warning.Type.DistanceCheckCamera -> R.drawable.ic_warning_distance_check_camera_reduced
            is Warning.Type.BusLaneCheck -> R.drawable.ic_warning_bus_lane_check_reduced
            is Warning.Type.EntryCheck -> R.drawable.ic_warning_entry_check_reduced
            is Warning.Type.WeightCheck -> R.drawable.ic_warning_weight_check_reduced
            is Warning.Type.HeightCheck -> R.drawable.ic_warning_height_check_reduced
            is Warning.Type.TunnelEntry -> R.drawable.ic_warning_tunnel_entry_reduced
            is Warning.Type.RoadworksShort -> R.drawable.ic_warning_roadworks_short_reduced
            is Warning.Type.RoadworksPermanent -> R.drawable.ic_warning_roadworks_permanent_reduced
            is Warning.Type.Accident -> R.drawable.ic_warning_accident_reduced
            is Warning.Type.Obstacle -> R.drawable.ic_warning_obstacle_reduced
            is Warning.Type.EndOfTailback -> R.drawable.ic_warning_end_of_tailback_reduced
            is Warning.Type.Slippery -> R.drawable.ic_warning_slippery_reduced
            is Warning.Type.ObstructedView -> R.drawable.ic_warning_obstructed_view_reduced
            is Warning.Type.BreakdownVehicle -> R.drawable.ic_warning_breakdown_vehicle_reduced
            else -> {
                // Unlisted types, for example OvertakeCheck, log and return the placeholder.
                AppLogger.i(TAG) { "No icon found for warning type: $type" }
                R.drawable.ic_placeholder
            }
        }
    }
}
