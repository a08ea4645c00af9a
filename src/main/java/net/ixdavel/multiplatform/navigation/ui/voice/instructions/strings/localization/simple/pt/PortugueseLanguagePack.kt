/*
 * Builds a spoken Portuguese turn instruction by choosing a template for the context's turn
 * command and inserting the phrase made by the generic condition creator. The creator is set up
 * once with Portuguese words and called on every generate, before the template is chosen. Turn
 * commands with no template give null.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.pt

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class PortugueseLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "pt"

    /**
     * The words are given by position in the same order as the Dutch pack; reordering them changes
     * which word the creator uses for which role.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "agora",
        "em",
        "metros",
        "1 quilómetro",
        "quilómetros"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        val template = when (voiceInstructionContext.turnInfo.turnCommand) {
            // The slot's position varies here. With condition C, LEFT gives "virar à esquerda C",
            // while RAMPLEFT gives "C virar à esquerda", which is the same verb with the condition
            // moved to the front.
            TurnCommand.RAMPSTRAIGHT, TurnCommand.STRAIGHT -> "%s em linha recta"
            TurnCommand.LEFT -> "virar à esquerda %s"
            TurnCommand.SLIGHTLEFT -> "virar metade à esquerda %s"
            TurnCommand.SHARPLEFT -> "virar à esquerda afiada %s"
            TurnCommand.RIGHT -> "virar à direita %s"
            TurnCommand.SLIGHTRIGHT -> "virar metade à direita %s"
            TurnCommand.SHARPRIGHT -> "virar à direita afiada %s"
            // The comma is fixed in the template, so it always follows the condition text
            // directly.
            TurnCommand.UTURN -> "%s, por favor vire-se"
            TurnCommand.RAMPEXIT -> "tomar a saída %s"
            TurnCommand.RAMPRIGHT -> "%s virar à direita"
            TurnCommand.RAMPLEFT -> "%s virar à esquerda"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s tomar a primeira saída na rotunda"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s tomar a segunda saída na rotunda"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s tomar a terceira saída na rotunda"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s tomar a quarta saída na rotunda"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s tomar a quinta saída na rotunda"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s tomar a sexta saída na rotunda"
            TurnCommand.DESTINATION ->
                when (voiceInstructionContext.stage) {
                    // Stage 0 has no slot, so the condition text is left out. Every other stage
                    // keeps it at the front.
                    0 -> "destino alcançado"
                    else -> "%s chegou ao seu destino"
                }
            TurnCommand.GATE_THROUGH -> "passar a barreira %s"
            TurnCommand.PARKING_EXIT -> "deixar o parque de estacionamento %s"
            TurnCommand.RAMP_UP -> "subir a rampa %s"
            TurnCommand.RAMP_DOWN -> "descer a rampa %s"
            else -> null
        }
        // This replaces each literal "%s" with the condition text. A null template from an
        // unlisted command makes the result null.
        return template?.replace("%s", speakableCondition)
    }
}
