/*
 * Builds a spoken Danish sentence for one navigation maneuver. generate asks
 * GenericSpeakableConditionCreator for a condition phrase from the context, picks a template by
 * turn command, and puts that phrase in place of each "%s". Commands without a template yield
 * null.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.da

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnCommand.*
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class DanishLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "da"

    /**
     * The five Danish words are fixed once per pack instance and reused by every generate call
     * when building the condition phrase.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "nu",
        "efter",
        "meter",
        "1 kilometer",
        "kilometer"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {

        // The condition is built before the command is checked, so it is computed even when no
        // template matches and the result is null.
        val condition = speakableConditionCreator.create(voiceInstructionContext)
        val voiceInstructionText = when (voiceInstructionContext.turnInfo.turnCommand) {
            RAMPSTRAIGHT, STRAIGHT -> "%s fortsætter ligeud"
            LEFT -> "%s drej til venstre"
            SLIGHTLEFT -> "%s drejer halvt til venstre"
            SHARPLEFT -> "%s drejer skarpt til venstre"
            RIGHT -> "%s drej til højre"
            SLIGHTRIGHT -> "%s drejer halvt til højre"
            SHARPRIGHT -> "%s drejer skarpt til højre"
            TurnCommand.UTURN -> "%s bedes vende om"
            RAMPEXIT -> "%s tager udgangen"
            RAMPRIGHT -> "%s holder til højre"
            RAMPLEFT -> "%s holder til venstre"
            ROUNDABOUTEXIT1 -> "%s tager den første afkørsel i rundkørslen"
            ROUNDABOUTEXIT2 -> "%s tager den anden afkørsel i rundkørslen"
            ROUNDABOUTEXIT3 -> "%s tager den tredje afkørsel i rundkørslen"
            ROUNDABOUTEXIT4 -> "%s tager den fjerde afkørsel i rundkørslen"
            ROUNDABOUTEXIT5 -> "%s tager den femte afkørsel i rundkørslen"
            ROUNDABOUTEXIT6 -> "%s tager den sjette afkørsel i rundkørslen"
            // At stage 0 the fixed sentence has no "%s", so the condition is dropped. Any other
            // stage puts the condition in front of the arrival sentence.
            DESTINATION -> if (voiceInstructionContext.stage == 0) "Destination nået" else "%s du har nået din destination"
            // Here and for PARKING_EXIT, "%s" sits at the end, so the condition follows the verb
            // phrase instead of leading it.
            GATE_THROUGH -> "passere barrieren %s"
            PARKING_EXIT -> "forlade parkeringspladsen %s"
            RAMP_UP -> "%s kører op ad rampen"
            RAMP_DOWN -> "%s kører ned ad rampen"
            else -> null
        }

        // replace swaps the literal text "%s" and does not treat it as a format specifier. For a
        // condition C, LEFT gives "C drej til venstre", and a null template stays null.
        return voiceInstructionText?.replace("%s", condition)
    }
}
