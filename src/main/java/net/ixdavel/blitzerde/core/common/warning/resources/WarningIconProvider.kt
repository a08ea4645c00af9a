/*
 * Maps a warning to the drawable resource id of its sign icon. Variable-speed types take an icon
 * family chosen by getVariableIcon. Types that carry a speed build a resource name from a prefix
 * and the rounded km/h value, and getIcon looks that name up. The remaining types map straight to
 * fixed drawables. A type with no branch, or a name that is not found, falls back to
 * ic_placeholder. Nothing is stored between calls, so the result depends only on the arguments.
 */
package net.ixdavel.blitzerde.core.common.warning.resources

import android.content.Context
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Speed

object WarningIconProvider {
    /**
     * alertLevel is read only for SectionControlEnd; every other type ignores it.
     */
    fun getIconResource(context: Context, warning: Warning, alertLevel: Int? = null): Int {
        // The variableSpeed flag is checked before the type, so a variable
        // CombinedRedLightSpeedCamera gets the variable red-light icon and never a speed-numbered
        // one.
        return if (warning.type.variableSpeed) {
            getVariableIcon(warning.type)
        } else when (warning.type) {
            is Warning.Type.FixedSpeedCamera -> {
                // The name is prefix, "_" and the speed rounded to km/h, e.g. 80.4 km/h gives
                // "ic_schild_lordetor_geschwindigkeit_80".
                getIcon(
                    context,
                    "ic_schild_lordetor_geschwindigkeit",
                    (warning.type as Warning.Type.FixedSpeedCamera).speed
                )
            }

            is Warning.Type.SemiStationarySpeedCamera -> {
                // Semi-stationary and mobile cameras use the same speed-sign prefix as fixed
                // cameras, so all three show the same numbered sign for a given speed.
                getIcon(
                    context,
                    "ic_schild_lordetor_geschwindigkeit",
                    (warning.type as Warning.Type.SemiStationarySpeedCamera).speed
                )
            }

            is Warning.Type.MobileSpeedCamera -> {
                getIcon(
                    context,
                    "ic_schild_lordetor_geschwindigkeit",
                    (warning.type as Warning.Type.MobileSpeedCamera).speed
                )
            }

            is Warning.Type.CombinedRedLightSpeedCamera -> {
                // Combined cameras use the red-light prefix, e.g. 50 km/h gives
                // ic_schild_lordetor_rotlicht_50.
                getIcon(
                    context,
                    "ic_schild_lordetor_rotlicht",
                    (warning.type as Warning.Type.CombinedRedLightSpeedCamera).speed
                )
            }

            is Warning.Type.SectionControlStart -> {
                // The start of a section control uses the section prefix with its speed, e.g. 100
                // km/h gives ic_schild_lordetor_abschnitt_100.
                getIcon(
                    context,
                    "ic_schild_lordetor_abschnitt",
                    (warning.type as Warning.Type.SectionControlStart).speed
                )
            }

            is Warning.Type.SectionControlEnd -> {
                // Only level 0 selects the dedicated end sign. The default null, or any other
                // level, shows the numbered section sign instead.
                if (alertLevel == 0) {
                    R.drawable.ic_schild_lordetor_abschnitt_ende
                } else {
                    getIcon(
                        context,
                        "ic_schild_lordetor_abschnitt",
                        (warning.type as Warning.Type.SectionControlEnd).speed
                    )
                }
            }

            is Warning.Type.RedLightCamera,
            is Warning.Type.MobileRedLightCamera,
            -> {
                R.drawable.ic_schild_lordetor_rotlicht
            }

            is Warning.Type.MobileDistanceCheckCamera,
            is Warning.Type.DistanceCheckCamera,
            -> {
                R.drawable.ic_schild_lordetor_abstand
            }

            is Warning.Type.BusLaneCheck -> {
                R.drawable.ic_schild_lordetor_busspur
            }

            is Warning.Type.EntryCheck -> {
                R.drawable.ic_schild_lordetor_einfahrt
            }

            is Warning.Type.WeightCheck -> {
                R.drawable.ic_schild_lordetor_gewicht
            }

            is Warning.Type.HeightCheck -> {
                R.drawable.ic_schild_lordetor_hoehe
            }

            is Warning.Type.TunnelEntry -> {
                R.drawable.ic_schild_lordetor_tunnel
            }

            is Warning.Type.RoadworksPermanent,
            is Warning.Type.RoadworksShort,
            -> {
                R.drawable.ic_schild_gefahr_baustelle_klassik
            }

            is Warning.Type.Accident -> {
                R.drawable.ic_schild_gefahr_unfall_klassik
            }

            is Warning.Type.Obstacle -> {
                R.drawable.ic_schild_gefahr_hindernis_klassik
            }

            is Warning.Type.EndOfTailback -> {
                R.drawable.ic_schild_gefahr_stau_klassik
            }

            is Warning.Type.Slippery -> {
                R.drawable.ic_schild_gefahr_glaette_klassik
            }

            is Warning.Type.ObstructedView -> {
                R.drawable.ic_schild_gefahr_sichtbehinderung_klassik
            }

            is Warning.Type.BreakdownVehicle -> {
                R.drawable.ic_schild_gefahr_panne_klassik
            }

            else -> {
                // This covers any type not listed above, such as OvertakeCheck when it is not
                // variable-speed.
                R.drawable.ic_placeholder
            }
        }
    }

    /**
     * Combined cameras get the red-light variant, and both section-control start and end get the
     * section variant. Every other type, including those that never show a speed, gets the plain
     * speed variant.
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

    /**
     * Gets the icon based on the speed.
     *
     * @param context      Application context.
     * @param resourceName Name of the resource e.g. ic_schild_lordetor_geschwindigkeit
     * @param speed        Speed of the warning.
     * @return Resource ID of the icon.
     */
    private fun getIcon(context: Context, resourceName: String, speed: Speed? = null): Int {
        // roundToInt rounds half up, so 80.5 km/h gives suffix 81. A null speed is concatenated as
        // the text null.
        val id =
            ResourceUtils.getDrawableResIdByName(context, resourceName + "_" + speed?.inKmh()?.roundToInt())
        // Ids of zero or below count as no match for the built name.
        return if (id <= 0) {
            R.drawable.ic_placeholder
        } else {
            id
        }
    }
}
