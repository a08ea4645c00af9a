/*
 * Builds a spoken Dutch turn instruction by choosing a fixed sentence template for the context's
 * turn command and filling in the phrase made by a condition creator. That creator is set up once
 * with Dutch words and is called on every generate call, before the template is chosen. Each
 * template holds at most one "%s" slot, which is where the phrase goes. Turn commands without a
 * template give null, so callers must handle a missing instruction.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.nl

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class DutchLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "nl"

    /**
     * The five words are passed by position, and GenericSpeakableConditionCreator decides what
     * each one means. The Portuguese pack passes the same kinds of words in the same order, so
     * keep this order when editing.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "nu",
        "in",
        "meter",
        "1 kilometer",
        "kilometer"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // This runs on every call, even when the result is thrown away, as for DESTINATION at
        // stage 0 or an unlisted command.
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        val template = when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.RAMPSTRAIGHT, TurnCommand.STRAIGHT -> "Ga rechtdoor %s"
            // The slot's position differs between templates. With condition text C, LEFT gives "C
            // links afslaan" but STRAIGHT gives "Ga rechtdoor C".
            TurnCommand.LEFT -> "%s links afslaan"
            TurnCommand.SLIGHTLEFT -> "sla half links af %s"
            TurnCommand.SHARPLEFT -> "scherp links afslaan %s"
            TurnCommand.RIGHT -> "%s rechts afslaan"
            TurnCommand.SLIGHTRIGHT -> "%s slaat u half rechtsaf"
            TurnCommand.SHARPRIGHT -> "%s scherp rechts afslaan"
            TurnCommand.UTURN -> "%s alsjeblieft draai je om"
            TurnCommand.RAMPEXIT -> "neem de afslag %s"
            TurnCommand.RAMPRIGHT -> "%s rechts aanhouden"
            TurnCommand.RAMPLEFT -> "%s links aanhouden"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s neem de eerste afslag op de rotonde"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s neem de tweede afslag op de rotonde"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s neem de derde afslag op de rotonde"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s neem de vierde afslag op de rotonde"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s neem de vijfde afslag op de rotonde"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s neem de zesde afslag op de rotonde"
            TurnCommand.DESTINATION -> {
                // Only the destination depends on the stage. Stage 0 has no slot, so the condition
                // text is dropped; every other stage puts it first.
                when (voiceInstructionContext.stage) {
                    0 -> "je heb je doel bereikt"
                    else -> "%s heb jij je doel bereikt"
                }
            }
            TurnCommand.GATE_THROUGH -> "passeer de barrière %s"
            TurnCommand.PARKING_EXIT -> "verlaat de parkeerplaats %s"
            TurnCommand.RAMP_UP -> "rij de helling op %s"
            TurnCommand.RAMP_DOWN -> "Rij de helling af %s"
            else -> null
        }

        // This swaps every literal "%s" instead of formatting, so a percent sign in the condition
        // text stays as it is. A null template passes through as a null result.
        return template?.replace("%s", speakableCondition)
    }
}
