package net.ixdavel.multiplatform.navigation.ui.map.route.feature

import net.ixdavel.multiplatform.core.units.Speed
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt

object ColorUtils {
    private const val SATURATION = 0.85f
    private const val BRIGHTNESS = 0.9f
    private const val ALPHA = 1f

    /**
     * This method converts a [Speed] instance into a hex color code (e.g. "#FF0000").
     * The color shift is hardcoded, which means only speeds from 0 to 200 km/h can be differentiated.
     */
    fun convertSpeedToColor(
        speed: Speed,
        brightness: Float = BRIGHTNESS
    ): String {
        // Hue in radians reached at 200 km/h. The mapping is linear, so 100 km/h gives 100 / 200 *
        // 4.4879894 ≈ 2.244.
        val colorShiftEndX = 4.4879894f
        // 0 -> 0
        // 200 km/h -> colorShiftEndX
        val oldMax = 200f
        val oldMin = 0f // hue = 0.0 is red

        // Uses whole km/h only. Above 200 km/h the hue keeps growing past colorShiftEndX, and
        // since each channel is a cosine the colors cycle rather than stop.
        val oldValue = speed.kmh().toInt()

        val hue = (oldValue - oldMin) / oldMax * colorShiftEndX

        val rgba: FloatArray = toRGBA(hue, SATURATION, brightness, ALPHA)
        // Channels are truncated to 0-255 here. Color divides by 255 and quantize8 rounds back, so
        // these integers come out unchanged in the hex string.
        return convertToHex(
            (rgba[0] * 255).toInt(),
            (rgba[1] * 255).toInt(),
            (rgba[2] * 255).toInt()
        )
    }

    /**
     * This method converts a color saved as RGB into a hex color code (e.g. "#FF0000").
     *
     * @param red   The red component of the color (0-255).
     * @param green The green component of the color (0-255).
     * @param blue  The blue component of the color (0-255).
     */
    fun convertToHex(
        red: Int,
        green: Int,
        blue: Int
    ): String {
        return Color(red, green, blue).toHex()
    }

    /**
     * Converts a hue (in radians), a saturation and a brightness into RGBA components.
     * Each color channel follows a cosine of the hue, shifted by a third of a full turn.
     *
     * @param hue        The hue in radians
     * @param saturation The saturation
     * @param brightness The brightness
     * @param alpha      The alpha component, returned unchanged
     * @return float array r, g, b and alpha, with r, g and b in the set [0, 1]
     */
    fun toRGBA(
        hue: Float,
        saturation: Float,
        brightness: Float,
        alpha: Float
    ): FloatArray {

        val step = 0.5f
        val phaseShift = (2 * PI / 3).toFloat()
        // Example for hue 0 with the defaults: cos(0) * 0.85 + 0.5 = 1.35, clamped to 1, times 0.9
        // gives 0.9. Green and blue get cos(±2π/3) = -0.5, so 0.075 * 0.9 = 0.0675. This yields
        // "#e51111".
        val red =
            (cos(hue.toDouble()) * saturation + step).let {
                (it).coerceAtLeast(0.0)
                    .coerceAtMost(
                        1.0
                    )
            }.let { (it * brightness).coerceAtLeast(0.0).coerceAtMost(1.0) }
                .toFloat()

        val green =
            (cos(hue.toDouble() - phaseShift) * saturation + step).let {
                (it).coerceAtLeast(
                    0.0
                ).coerceAtMost(1.0)
            }.let { (it * brightness).coerceAtLeast(0.0).coerceAtMost(1.0) }
                .toFloat()

        val blue =
            (cos(hue.toDouble() + phaseShift) * saturation + step).let {
                (it).coerceAtLeast(
                    0.0
                ).coerceAtMost(1.0)
            }.let { (it * brightness).coerceAtLeast(0.0).coerceAtMost(1.0) }
                .toFloat()

        return floatArrayOf(red, green, blue, alpha)
    }

    data class Color(val red: Double, val green: Double, val blue: Double) {
        constructor(red: Int, green: Int, blue: Int) : this(
            red.toDouble() / 255,
            green.toDouble() / 255,
            blue.toDouble() / 255
        )

        private fun toRgb8(): Int {
            return (quantize8(red) shl 16) or (quantize8(green) shl 8) or quantize8(blue)
        }

        fun toHex(): String {
            // toString(16) gives lowercase digits and drops leading zeros, so padStart keeps six
            // digits when red is below 16. For example, red 0 with green 255 gives "#00ff00"
            // instead of "#ff00".
            return "#" + toRgb8().toString(16).padStart(6, '0')
        }

        private companion object {
            private fun quantize8(n: Double): Int {
                // The mask keeps each component in one byte. Out-of-range input wraps instead of
                // clamping, so 256 becomes 0.
                return (n * 255).roundToInt() and 0xFF
            }
        }
    }
}
