/*
 * Builds a spoken Spanish sentence for one navigation maneuver. generate gets a condition phrase
 * from GenericSpeakableConditionCreator, selects a template by the context's turn command, and
 * substitutes the phrase for "%s". Unmapped commands return null.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.es

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnCommand.*
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class SpanishLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "es"

    /**
     * The Spanish vocabulary for the condition phrase is set once here, in the positional order
     * GenericSpeakableConditionCreator expects, and shared by all generate calls.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "ahora",
        "en",
        "metros",
        "1 kilómetro",
        "kilómetros"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {

        // The condition is computed first and is wasted when the command falls to else.
        val condition = speakableConditionCreator.create(voiceInstructionContext)
        // RAMPSTRAIGHT and STRAIGHT share one template. Every other command listed below maps to
        // exactly one.
        val resourceString = when (voiceInstructionContext.turnInfo.turnCommand) {
            RAMPSTRAIGHT, STRAIGHT -> "%s sigue recto"
            LEFT -> "%s gira a la izquierda"
            SLIGHTLEFT -> "%s gira ligeramente a la izquierda"
            SHARPLEFT -> "%s gira bruscamente a la izquierda"
            RIGHT -> "%s gira a la derecha"
            SLIGHTRIGHT -> "%s gira ligeramente a la derecha"
            SHARPRIGHT -> "%s gira bruscamente a la derecha"
            TurnCommand.UTURN -> "%s da la vuelta, por favor"
            RAMPEXIT -> "%s toma la salida"
            RAMPRIGHT -> "%s mantente a la derecha"
            RAMPLEFT -> "%s mantente a la izquierda"
            ROUNDABOUTEXIT1 -> "%s toma la primera salida de la rotonda"
            ROUNDABOUTEXIT2 -> "%s toma la segunda salida de la rotonda"
            ROUNDABOUTEXIT3 -> "%s toma la tercera salida de la rotonda"
            ROUNDABOUTEXIT4 -> "%s toma la cuarta salida de la rotonda"
            ROUNDABOUTEXIT5 -> "%s toma la quinta salida de la rotonda"
            ROUNDABOUTEXIT6 -> "%s toma la sexta salida de la rotonda"
            // Stage 0 yields a fixed sentence without "%s", so no condition is spoken. Later
            // stages lead with the condition.
            DESTINATION -> if (voiceInstructionContext.stage == 0) "Destino alcanzado" else "%s has llegado a tu destino"
            GATE_THROUGH -> "%s pasa la barrera"
            PARKING_EXIT -> "%s sal del aparcamiento"
            RAMP_UP -> "%s sube la rampa"
            RAMP_DOWN -> "%s baja la rampa"
            else -> null
        }

        // A literal text replace, not a format call, so a percent sign inside the condition cannot
        // break it. For example, condition C with RIGHT gives "C gira a la derecha".
        return resourceString?.replace("%s", condition)
    }
}
