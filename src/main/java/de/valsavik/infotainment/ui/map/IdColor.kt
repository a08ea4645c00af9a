/*
 * Turns an ID into a stable hex colour by hashing it with SHA-256 and reading the first three
 * digest bytes as hue, saturation and lightness, then converting from HSL to RGB. The same ID
 * always yields the same colour.
 */
package de.valsavik.infotainment.ui.map

import java.security.MessageDigest

import kotlin.math.abs
import kotlin.math.roundToInt

object IdColor {
    fun hex(id: String): String {
        val hash = sha256(id)
        // Masking with 0xFF turns the signed byte into 0..255, so the hue spans 0..360 degrees,
        // saturation 0.55..0.95 and lightness 0.30..0.70.
        val hue = (hash[0].toInt() and 0xFF) / 255.0 * 360.0
        val saturation = 0.55 + (hash[1].toInt() and 0xFF) / 255.0 * 0.40
        val lightness = 0.30 + (hash[2].toInt() and 0xFF) / 255.0 * 0.40
        val rgb = hslToRgb(hue, saturation, lightness)
        return "#%02X%02X%02X".format(rgb[0], rgb[1], rgb[2])
    }

    private fun sha256(value: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))

    private fun hslToRgb(h: Double, s: Double, l: Double): IntArray {
        val c = (1 - abs(2 * l - 1)) * s
        val x = c * (1 - abs((h / 60) % 2 - 1))
        // Each 60-degree sector picks the channel order; for example h=0, s=1, l=0.5 gives c=1,
        // x=0, m=0, which is #FF0000.
        val (r, g, b) = when ((h / 60).toInt()) {
            0 -> Triple(c, x, 0.0)
            1 -> Triple(x, c, 0.0)
            2 -> Triple(0.0, c, x)
            3 -> Triple(0.0, x, c)
            4 -> Triple(x, 0.0, c)
            else -> Triple(c, 0.0, x)
        }
        val m = l - c / 2
        return intArrayOf(
            ((r + m) * 255).roundToInt(),
            ((g + m) * 255).roundToInt(),
            ((b + m) * 255).roundToInt(),
        )
    }
}
