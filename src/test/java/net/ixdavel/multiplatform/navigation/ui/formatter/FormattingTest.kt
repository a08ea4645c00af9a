/*
 * Checks how distances and durations are rounded for the navigation card. Each converter result is
 * turned into "value unit" text and compared with a literal.
 */
package net.ixdavel.multiplatform.navigation.ui.formatter

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Distances and durations as the navigation card shows them (the app uses
 * RoundedDistanceConverter and CompactDurationConverter).
 */
class FormattingTest {

    /**
     * Joins the value and the unit with one space, as in "40 m".
     */
    private fun distance(meters: Double, system: MeasurementSystem = MeasurementSystem.METRIC) =
        RoundedDistanceConverter().convert(Length.fromMeters(meters), system).let { "${it.value} ${it.unit}" }

    /**
     * A duration converts to several value-unit parts joined by spaces: 85 minutes gives "1 h" and
     * "25 min".
     */
    private fun duration(minutes: Long) =
        CompactDurationConverter().convert(Duration.fromMinutes(minutes)).joinToString(" ") { "${it.value} ${it.unit}" }

    @Test
    fun distances() {
        assertEquals("40 m", distance(42.0))
        assertEquals("350 m", distance(347.0))
        // 970 m already switches to kilometers. 1460 m keeps two decimals, while 12 340 m keeps
        // one and 150 400 m none.
        assertEquals("1.0 km", distance(970.0))
        assertEquals("1.50 km", distance(1460.0))
        assertEquals("12.3 km", distance(12340.0))
        assertEquals("150 km", distance(150400.0))
        assertEquals("500 ft", distance(152.0, MeasurementSystem.IMPERIAL))
        assertEquals("2.5 mi", distance(4023.0, MeasurementSystem.IMPERIAL))
    }

    @Test
    fun durations() {
        assertEquals("1 h 25 min", duration(85))
        assertEquals("2 h", duration(120))
        // Zero minutes is shown as 1 min, never as 0 min.
        assertEquals("1 min", duration(0))
    }
}
