/*
 * Builds spoken French instructions in the same shape as the Finnish pack: a condition phrase from
 * GenericSpeakableConditionCreator is inserted wherever a template holds "%s". The choice of
 * template depends only on the turn command, plus the stage for arrival. The placeholder can sit
 * at either end, for example after "tourne à gauche" but before "continue tout droit", so word
 * order is set in each template rather than by the caller.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.fr

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class FrenchLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "fr"

    /**
     * The five French words are passed by position, so they land in the creator's constructor
     * parameters in this exact order.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "maintenant",
        "dans",
        "mètres",
        "un kilomètre",
        "kilomètres"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        val conditionString = speakableConditionCreator.create(voiceInstructionContext)
        // Any command not listed falls to else and yields null; the ?.replace then returns null as
        // well, so callers must handle a missing sentence.
        return when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> "%s continue tout droit"
            TurnCommand.LEFT -> "tourne à gauche %s"
            TurnCommand.SLIGHTLEFT -> "tourne légèrement à gauche %s"
            TurnCommand.SHARPLEFT -> "%s tourne brusquement à gauche"
            TurnCommand.RIGHT -> "tourne à droite %s"
            TurnCommand.SLIGHTRIGHT -> "tourne légèrement à droite %s"
            TurnCommand.SHARPRIGHT -> "%s tourne brusquement à droite"
            TurnCommand.UTURN -> "%s faites demi-tour"
            TurnCommand.RAMPEXIT -> "%s prends la sortie"
            TurnCommand.RAMPRIGHT -> "%s prendre à droite"
            TurnCommand.RAMPLEFT -> "%s prendre à gauche"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s prendre la première sortie du rond-point"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s prendre la deuxième sortie du rond-point"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s prendre la troisième sortie du rond-point"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s prendre la quatrième sortie du rond-point"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s prendre la cinquième sortie du rond-point"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s prendre la sixième sortie du rond-point"
            // Stage 0 returns a sentence without "%s", so the computed condition phrase is
            // dropped; any other stage prefixes it.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) "tu as atteint ta destination" else "%s tu auras atteint ta destination"
            TurnCommand.GATE_THROUGH -> "passe la barrière %s"
            TurnCommand.PARKING_EXIT -> "quitte le parking %s"
            TurnCommand.RAMP_UP -> "monte la rampe %s"
            TurnCommand.RAMP_DOWN -> "descends la rampe %s"
            else -> null
        }?.replace("%s", conditionString)
    }
}
