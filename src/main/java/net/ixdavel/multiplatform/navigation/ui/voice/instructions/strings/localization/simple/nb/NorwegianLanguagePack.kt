/*
 * Builds spoken Norwegian Bokmål navigation instructions from a voice instruction context. A
 * GenericSpeakableConditionCreator configured with Norwegian words supplies the condition phrase.
 * generate chooses a template for the turn command and inserts the phrase wherever %s appears.
 * Commands without a template produce null, and the pack keeps no state between calls.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.nb

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class NorwegianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey = "nb"

    /**
     * Norwegian words handed once to the shared creator, which builds the condition phrase from
     * them on every call.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "nå",
        "på",
        "meter",
        "1 kilometer",
        "kilometer"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        // Only the commands listed here have phrases; any other command reaches else and makes
        // generate return null.
        val template: String? = when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> "%s fortsett rett"
            TurnCommand.LEFT -> "%s sving til venstre"
            TurnCommand.SLIGHTLEFT -> "%s sving halvveis til venstre"
            TurnCommand.SHARPLEFT -> "%s sving skarpt til venstre"
            TurnCommand.SHARPRIGHT -> "%s sving skarpt til høyre"
            TurnCommand.RIGHT -> "%s sving til høyre"
            TurnCommand.SLIGHTRIGHT -> "%s sving halvveis til høyre"
            TurnCommand.UTURN -> "%s vennligst snu"
            TurnCommand.RAMPEXIT -> "%s ta avkjørselen"
            TurnCommand.RAMPRIGHT -> "%s hold til høyre"
            TurnCommand.RAMPLEFT -> "%s hold til venstre"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s ta første avkjørsel i rundkjøringen"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s ta andre avkjørsel i rundkjøringen"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s ta tredje avkjørsel i rundkjøringen"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s ta fjerde avkjørsel i rundkjøringen"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s ta femte avkjørsel i rundkjøringen"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s ta sjette avkjørsel i rundkjøringen"
            // Stage 0 uses a fixed phrase with no marker, dropping the condition. Any other stage
            // puts the condition first.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) {
                "destinasjon nådd"
            } else {
                "%s du har nådd destinasjonen"
            }
            // For GATE_THROUGH and PARKING_EXIT the marker is at the end, so the condition is
            // spoken last.
            TurnCommand.GATE_THROUGH -> "passere barrieren %s"
            TurnCommand.PARKING_EXIT -> "forlate parkeringsplassen %s"
            TurnCommand.RAMP_UP -> "%s kjør inn på rampen"
            TurnCommand.RAMP_DOWN -> "%s kjør av rampen"
            else -> null
        }

        // All %s markers are replaced with the condition. A template lacking one is returned as
        // is, and a null template gives null.
        return template?.replace("%s", speakableCondition)
    }
}
