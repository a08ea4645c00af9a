/*
 * Produces spoken Italian navigation instructions from a voice instruction context. For each call,
 * one condition phrase comes from the shared GenericSpeakableConditionCreator, set up with Italian
 * words. generate selects a template for the turn command and substitutes that phrase at the %s
 * marker. An unknown command gives null instead of a string.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.it

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class ItalianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey = "it"

    /**
     * The five Italian words the shared creator uses to build the condition phrase; created once
     * and reused for every instruction.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "ora",
        "in",
        "metri",
        "1 chilometro",
        "chilometri"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        // STRAIGHT and RAMPSTRAIGHT share one phrase. Commands not named here fall through to the
        // else branch and yield null.
        val template: String? = when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> "%s continua ad andare dritto"
            TurnCommand.LEFT -> "%s gira a sinistra"
            TurnCommand.SLIGHTLEFT -> "%s gira per metà a sinistra"
            TurnCommand.SHARPLEFT -> "%s gira bruscamente a sinistra"
            TurnCommand.RIGHT -> "%s gira a destra"
            TurnCommand.SLIGHTRIGHT -> "%s gira per metà a destra"
            TurnCommand.SHARPRIGHT -> "%s gira bruscamente a destra"
            TurnCommand.UTURN -> "%s per favore girati"
            TurnCommand.RAMPEXIT -> "%s prendi l'uscita"
            TurnCommand.RAMPRIGHT -> "%s mantieni la destra"
            TurnCommand.RAMPLEFT -> "%s mantieni la sinistra"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s prendi la prima uscita alla rotonda"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s prendi la seconda uscita alla rotonda"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s prendi la terza uscita alla rotonda"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s prendi la quarta uscita alla rotonda"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s prendi la quinta uscita alla rotonda"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s prendi la sesta uscita alla rotonda"
            // At stage 0 the phrase has no marker, so the condition is left out. At other stages
            // it leads the sentence.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) {
                "destinazione raggiunta"
            } else {
                "%s hai raggiunto la tua destinazione"
            }
            // Here and for PARKING_EXIT the marker comes last, so the condition follows the verb
            // phrase.
            TurnCommand.GATE_THROUGH -> "supera l'ostacolo %s"
            TurnCommand.PARKING_EXIT -> "lascia il parcheggio %s"
            TurnCommand.RAMP_UP -> "%s guida sulla rampa"
            TurnCommand.RAMP_DOWN -> "%s usci dalla rampa"
            else -> null
        }

        // For LEFT with condition c, the result is c followed by " gira a sinistra". With a null
        // template, the ?. call skips replace and returns null.
        return template?.replace("%s", speakableCondition)
    }
}
