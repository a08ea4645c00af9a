/*
 * Builds the spoken distance phrase: stage 0 returns the "now" text, and other stages return the
 * "in" text followed by a rounded distance. Below 1 km, meters are rounded by an interval of 50.
 * From 1 km up, kilometers are rounded to one decimal, exactly 1.0 is spoken as the singular word,
 * and whole values are printed without a decimal.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization

import kotlin.math.roundToInt

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.formatter.FormatUtils
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext

open class GenericSpeakableConditionCreator(
    private val now: String,
    private val inString: String,
    private val meterPlural: String,
    private val kilometerSingular: String,
    private val kilometerPlural: String
) : SpeakableConditionCreator {

    override fun create(voiceInstructionContext: VoiceInstructionContext): String {
        return if (voiceInstructionContext.stage != 0) {
            "$inString ${convert(voiceInstructionContext.distanceToManeuver)}"
        } else {
            now
        }
    }

    private fun convert(distance: Length): String {
        val result = if (distance < Length.fromKilometers(1.0)) {
            val rounded = FormatUtils.roundByInterval(distance.meters(), 50)
            "$rounded $meterPlural"
        } else {
            val rounded = FormatUtils.round(distance.kilometers(), 1)
            if (rounded == 1.0) {
                kilometerSingular
            } else if (rounded.toString().takeLast(1) == "0") {
                "${rounded.roundToInt()} $kilometerPlural"
            } else {
                "$rounded $kilometerPlural"
            }
        }
        // Decimal points become commas, so 2.5 km reads as "2,5", while 3.0 has already been
        // turned into "3" by the branch above.
        return result.replace(".", ",")
    }
}
