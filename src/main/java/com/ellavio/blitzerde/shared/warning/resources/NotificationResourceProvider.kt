/*
 * Maps a warning type to the drawable id used as a notification's small icon. Types are grouped
 * onto a few shared icons, so many hazard and check types share one drawable. Only the runtime
 * class of the type decides the result; speed and variable-speed flags play no part.
 */
package com.ellavio.blitzerde.shared.warning.resources

import com.ellavio.blitzerde.shared.R
import net.ixdavel.blitzerde.model.Warning

object NotificationResourceProvider {

    /**
     * Needs no Context, since it returns a compile-time resource id rather than loading the
     * drawable.
     */
    fun getSmallIcon(type: Warning.Type): Int {
        // Any type not listed, for example FixedSpeedCamera or DistanceCheckCamera, falls through
        // to the fest drawable, so a new type gets that icon unless it has its own branch.
        return when (type) {
            is Warning.Type.RedLightCamera -> R.drawable.ic_notification_warning_rotlicht
            is Warning.Type.CombinedRedLightSpeedCamera -> R.drawable.ic_notification_warning_rotlicht
            is Warning.Type.BusLaneCheck -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.EntryCheck -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.WeightCheck -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.HeightCheck -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.TunnelEntry -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.RoadworksPermanent -> R.drawable.ic_notification_warning_baustelle
            is Warning.Type.RoadworksShort -> R.drawable.ic_notification_warning_baustelle
            is Warning.Type.Accident -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.Obstacle -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.EndOfTailback -> R.drawable.ic_notification_warning_stau
            is Warning.Type.Slippery -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.ObstructedView -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.BreakdownVehicle -> R.drawable.ic_notification_warning_gefahr
            is Warning.Type.MobileDistanceCheckCamera -> R.drawable.ic_notification_warning_mobil
            is Warning.Type.MobileSpeedCamera -> R.drawable.ic_notification_warning_mobil
            is Warning.Type.SemiStationarySpeedCamera -> R.drawable.ic_notification_warning_mobil
            is Warning.Type.MobileRedLightCamera -> R.drawable.ic_notification_warning_mobil
            is Warning.Type.SectionControlEnd -> R.drawable.ic_notification_warning_abschnitt
            is Warning.Type.SectionControlStart -> R.drawable.ic_notification_warning_abschnitt
            else -> R.drawable.ic_notification_warning_fest
        }
    }
}
