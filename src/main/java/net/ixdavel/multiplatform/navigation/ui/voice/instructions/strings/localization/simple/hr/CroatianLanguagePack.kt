/*
 * Produces spoken Croatian instructions, using a Croatian-specific condition creator instead of
 * the generic one because Croatian kilometre words change form with the number. The templates are
 * Kotlin string templates rather than "%s" patterns, so the condition phrase is spliced in as each
 * branch string is built. It always appears at the end of every sentence that carries it. The
 * result is null when the turn command has no branch.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.hr

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator

class CroatianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "hr"

    /**
     * Only the "now" word and the preposition are supplied here; the unit words live inside
     * CroatianSpeakableConditionCreator.
     */
    private val speakableConditionCreator = CroatianSpeakableConditionCreator(
        now = "sada",
        inString = "za"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // Computed eagerly on every call, even for commands that end up null or for the stage 0
        // arrival sentence that does not use it.
        val conditionString = speakableConditionCreator.create(voiceInstructionContext)
        return when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> "Nastavite ravno $conditionString"
            TurnCommand.LEFT -> "Skrenite lijevo $conditionString"
            TurnCommand.SLIGHTLEFT -> "Blago skrenite lijevo $conditionString"
            TurnCommand.SHARPLEFT -> "Oštro skrenite lijevo $conditionString"
            TurnCommand.RIGHT -> "Skrenite desno $conditionString"
            TurnCommand.SLIGHTRIGHT -> "Blago skrenite desno $conditionString"
            TurnCommand.SHARPRIGHT -> "Oštro skrenite desno $conditionString"
            TurnCommand.UTURN -> "Okrenite se $conditionString"
            TurnCommand.RAMPEXIT -> "Izađite $conditionString"
            TurnCommand.RAMPRIGHT -> "Držite se desno $conditionString"
            TurnCommand.RAMPLEFT -> "Držite se lijevo $conditionString"
            TurnCommand.ROUNDABOUTEXIT1 -> "Izađite na prvom izlazu s kružnog toka $conditionString"
            TurnCommand.ROUNDABOUTEXIT2 -> "Izađite na drugom izlazu s kružnog toka $conditionString"
            TurnCommand.ROUNDABOUTEXIT3 -> "Izađite na trećem izlazu s kružnog toka $conditionString"
            TurnCommand.ROUNDABOUTEXIT4 -> "Izađite na četvrtom izlazu s kružnog toka $conditionString"
            TurnCommand.ROUNDABOUTEXIT5 -> "Izađite na petom izlazu s kružnog toka $conditionString"
            TurnCommand.ROUNDABOUTEXIT6 -> "Izađite na šestom izlazu s kružnog toka $conditionString"
            // Stage 0 announces arrival with no distance; other stages append the phrase, for
            // example "Stigli ste na odredište sada" when the distance to the maneuver is zero or
            // less.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) "Stigli ste na odredište" else "Stigli ste na odredište $conditionString"
            TurnCommand.GATE_THROUGH -> "Prođite kroz rampu $conditionString"
            TurnCommand.PARKING_EXIT -> "Izađite iz parkirališta $conditionString"
            TurnCommand.RAMP_UP -> "Popnite se na rampu $conditionString"
            TurnCommand.RAMP_DOWN -> "Siđite s rampe $conditionString"
            else -> null
        }
    }
}
