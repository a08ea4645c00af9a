/*
 * Builds a sample Warning for a fixed speed camera at one hard-coded coordinate. Only the UUID id
 * and the level change between calls, and the timestamp is the current wall-clock time.
 */
package net.ixdavel.blitzerde.utils

import java.util.Random
import java.util.UUID
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length

object WarningHelper {

    fun getRandomWarning(): Warning {
        val random = Random()
        val id = UUID.randomUUID().toString()
        // nextInt(3) returns 0 to 2, so the level is always 1, 2 or 3.
        val level = 1 + random.nextInt(3)
        val location = LatLng(52.0, 9.0)
        val timeProvider = System.currentTimeMillis()
        // The alert info has one line alert with no points and zero length, inside a bounding box
        // whose two corners are both the warning's own position.
        val alertInfo = Warning.AlertInfo(
                listOf(Warning.AlertInfo.Type.LineAlert(emptyList(), Length.ZERO)),
                Warning.AlertInfo.BoundingBox(LatLng(52.0, 9.0), LatLng(52.0, 9.0)))
        val speedCamera = Warning.Type.FixedSpeedCamera()
        return Warning(
                id = id,
                level = level,
                surpriseFactor = 0,
                position = location,
                type = speedCamera,
                alertInfo = alertInfo,
                alternativeTypes = emptyList(),
                timeStampMs = timeProvider
        )
    }
}
