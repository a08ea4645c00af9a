/*
 * Picks the drawable resource id shown for a warning. Types flagged variableSpeed get a fixed
 * variable icon before any type mapping. Camera types carrying a speed get a drawable looked up by
 * name with the rounded km/h appended, and types without a speed map straight to fixed drawables.
 * Lookups that find nothing, and types not listed, fall back to ic_placeholder.
 */
package net.ixdavel.blitzerde.resources

import android.content.Context
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.ResourceUtils
import net.ixdavel.multiplatform.core.units.Speed

object WarningIconProvider {

    fun getIconResource(
        context: Context,
        warning: Warning,
        alertLevel: Int? = null,
    ): Int {
        // Checked before the type switch, so a variable SectionControlStart or MobileSpeedCamera
        // never reaches the speed-suffixed lookup below.
        if (warning.type.variableSpeed) {
            return getVariableIcon(warning.type)
        }

        // Types sharing a base name, such as FixedSpeedCamera, SemiStationarySpeedCamera and
        // MobileSpeedCamera, end up on the same drawable for the same speed.
        return when (val type = warning.type) {
            is Warning.Type.FixedSpeedCamera -> getIcon(context, "ic_schild_lordetor_geschwindigkeit", type.speed)
            is Warning.Type.SemiStationarySpeedCamera -> getIcon(context, "ic_schild_lordetor_geschwindigkeit", type.speed)
            is Warning.Type.CombinedRedLightSpeedCamera -> getIcon(context, "ic_schild_lordetor_rotlicht", type.speed)
            is Warning.Type.SectionControlStart -> getIcon(context, "ic_schild_lordetor_abschnitt", type.speed)
            is Warning.Type.MobileSpeedCamera -> getIcon(context, "ic_schild_lordetor_geschwindigkeit", type.speed)

            is Warning.Type.RedLightCamera -> R.drawable.ic_schild_lordetor_rotlicht
            is Warning.Type.MobileRedLightCamera -> R.drawable.ic_schild_lordetor_rotlicht

            is Warning.Type.DistanceCheckCamera -> R.drawable.ic_schild_lordetor_abstand
            is Warning.Type.MobileDistanceCheckCamera -> R.drawable.ic_schild_lordetor_abstand

            is Warning.Type.TunnelEntry -> R.drawable.ic_schild_lordetor_tunnel
            is Warning.Type.EntryCheck -> R.drawable.ic_schild_lordetor_einfahrt
            is Warning.Type.BusLaneCheck -> R.drawable.ic_schild_lordetor_busspur
            is Warning.Type.HeightCheck -> R.drawable.ic_schild_lordetor_hoehe
            is Warning.Type.WeightCheck -> R.drawable.ic_schild_lordetor_gewicht

            is Warning.Type.SectionControlEnd -> if (alertLevel == 0) {
                // Only alertLevel exactly 0 selects the end sign; any other level, and the null
                // default, shows the section sign with the section's speed, as for
                // SectionControlStart.
                R.drawable.ic_schild_lordetor_abschnitt_ende
            } else {
                getIcon(context, "ic_schild_lordetor_abschnitt", type.speed)
            }

            is Warning.Type.RoadworksPermanent,
            is Warning.Type.RoadworksShort -> R.drawable.ic_schild_gefahr_baustelle_klassik
            is Warning.Type.Accident -> R.drawable.ic_schild_gefahr_unfall_klassik
            is Warning.Type.Obstacle -> R.drawable.ic_schild_gefahr_hindernis_klassik
            is Warning.Type.EndOfTailback -> R.drawable.ic_schild_gefahr_stau_klassik
            is Warning.Type.Slippery -> R.drawable.ic_schild_gefahr_glaette_klassik
            is Warning.Type.ObstructedView -> R.drawable.ic_schild_gefahr_sichtbehinderung_klassik
            is Warning.Type.BreakdownVehicle -> R.drawable.ic_schild_gefahr_panne_klassik

            else -> R.drawable.ic_placeholder
        }
    }

    /**
     * SectionControlStart and SectionControlEnd share one icon, and any other type with the flag
     * set, not only speed cameras, gets the variable speed icon.
     */
    private fun getVariableIcon(type: Warning.Type): Int {
        return when (type) {
            is Warning.Type.SectionControlStart,
            is Warning.Type.SectionControlEnd -> R.drawable.ic_schild_lordetor_abschnitt_variabel
            is Warning.Type.CombinedRedLightSpeedCamera -> R.drawable.ic_schild_lordetor_rotlicht_variabel
            else -> R.drawable.ic_schild_lordetor_geschwindigkeit_variabel
        }
    }

    private fun getIcon(
        context: Context,
        resourceName: String,
        speed: Speed? = null,
    ): Int {
        // The name is "<base>_<km/h rounded>". For example, 49.6 km/h with
        // "ic_schild_lordetor_rotlicht" gives "ic_schild_lordetor_rotlicht_50". A null speed makes
        // the name end in "_null".
        val resourceId = ResourceUtils.getDrawableResIdByName(
            context,
            "${resourceName}_${speed?.kmh()?.roundToInt()}"
        )
        // A result of zero or below is taken as no drawable of that name, so a speed without its
        // own icon, e.g. 37 km/h when no name ending in _37 exists, shows the placeholder.
        return if (resourceId <= 0) R.drawable.ic_placeholder else resourceId
    }
}
