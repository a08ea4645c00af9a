/*
 * Accepts a warning only when its type is one of seven fixed, mobile or semi-stationary camera
 * kinds. Storage therefore keeps camera warnings and drops every other type.
 */
package net.ixdavel.blitzerde.storage

import net.ixdavel.blitzerde.model.Warning

class SpeedCamWarningEvaluator : EntityStorage.WarningEvaluator {
    override fun evaluate(warning: Warning): Boolean {
        return when (warning.type) {
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.RedLightCamera,
            is Warning.Type.DistanceCheckCamera,
            is Warning.Type.SemiStationarySpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.MobileRedLightCamera,
            is Warning.Type.MobileSpeedCamera -> true
            else -> false
        }
    }
}
