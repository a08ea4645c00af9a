/*
 * Converts an active warning's remaining distance into a progress Float, normalizing its meters
 * over a range chosen from the warning and alert types.
 */
package com.ellavio.blitzerde.widget.helper

import com.ellavio.blitzerde.shared.utils.normalize
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

object WarningProgressProvider {

    private const val WARNING_DISTANCE_LIMIT_METERS = 1000

    fun provide(activeResult: WarningRepository.ActiveWarningFinder.Result): Float {
        // Section control ends with a line alert use that alert's length, truncated to whole
        // meters; all others use 1000 m.
        val limit = when (hasVariableLength(activeResult)) {
            true -> (activeResult.type as Warning.AlertInfo.Type.LineAlert).length.inMeters.toInt()
            false -> WARNING_DISTANCE_LIMIT_METERS
        }
        return activeResult.remainingDistance.inMeters.normalize(0..limit)
    }

    private fun hasVariableLength(activeResult: WarningRepository.ActiveWarningFinder.Result): Boolean {
        return activeResult.run {
            warning.type is Warning.Type.SectionControlEnd && type is Warning.AlertInfo.Type.LineAlert
        }
    }
}
