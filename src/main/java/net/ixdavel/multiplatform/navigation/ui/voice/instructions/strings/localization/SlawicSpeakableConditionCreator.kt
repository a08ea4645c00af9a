/*
 * Builds the spoken distance phrase for languages whose kilometer word has separate few and many
 * plural forms: stage 0 gives the "now" text, and other stages give "in" plus the rounded
 * distance. Meters below 1 km round by an interval of 50. Kilometers round to one decimal, 1.0
 * uses the singular word, and other values take the few form below the threshold and the many form
 * otherwise.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization

import kotlin.math.roundToInt

import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.formatter.FormatUtils
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext

/**
 * special cases for slawic language:
 * "In 1,2 km" vs "In 6 km"
 */
open class SlawicSpeakableConditionCreator(
    private val now: String,
    private val inString: String,
    private val meterPlural: String,
    private val kilometerSingular: String,
    private val kilometerPluralFew: String,
    private val kilometerPluralMany: String
) : SpeakableConditionCreator {

    /**
     * Compared against the rounded kilometers that are spoken. For example, 4.96 km is spoken as
     * "5" and takes the many form, because 5 is not below 5.
     */
    val PLURAL_FORM_THRESHOLD = 5.0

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
            val rounded =
                FormatUtils.round(distance.kilometers(), 1)
            // Example: 6.04 km rounds to 6.0, whose text ends in 0, so it is spoken as "6" with
            // the many form; 1.24 km becomes "1,2" with the few form.
            if (rounded == 1.0) {
                kilometerSingular
            } else if (rounded.toString().takeLast(1) == "0") {
                "${rounded.roundToInt()} ${getCorrectPlural(rounded)}"
            } else {
                "$rounded ${getCorrectPlural(rounded)}"
            }
        }
        return result.replace(".", ",")
    }

    private fun getCorrectPlural(distanceKm: Double): String {
        return if (distanceKm < PLURAL_FORM_THRESHOLD) {
            kilometerPluralFew
        } else {
            kilometerPluralMany
        }
    }
}
