/*
 * Builds the Croatian distance phrase for voice instructions, choosing between a fixed now word, a
 * metre count, or a whole-kilometre count with a noun form that depends on the number.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.hr

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext

class CroatianSpeakableConditionCreator(
    private val now: String,
    private val inString: String
) {

    fun create(context: VoiceInstructionContext): String {
        val distanceToManeuver = context.distanceToManeuver.inMeters()
        return when {
            distanceToManeuver <= 0 -> now
            distanceToManeuver < Length.METERS_PER_KILOMETER -> return "$inString ${distanceToManeuver.toInt()} metara"
            else -> {
                // Truncated, not rounded: a ratio of 2.9 becomes 2, giving "za 2 kilometra".
                val kilometers = (distanceToManeuver / Length.METERS_PER_KILOMETER).toInt()
                return "$inString $kilometers ${kilometers.kilometerWord()}"
            }
        }
    }

    /**
     * Only exactly 1 takes the singular, so 21 gets "kilometara".
     */
    private fun Int.kilometerWord(): String {
        return when(this) {
            1 -> "kilometar"
            in 2..4 -> "kilometra"
            else -> "kilometara"
        }
    }
}
