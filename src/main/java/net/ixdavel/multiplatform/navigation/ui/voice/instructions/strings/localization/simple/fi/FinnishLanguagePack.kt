/*
 * Turns the turn command in a voice instruction context into a spoken Finnish sentence. generate
 * first builds a condition phrase with the shared GenericSpeakableConditionCreator. It then picks
 * a template by turn command and substitutes that phrase for every "%s" in it. Commands without a
 * template yield null, which the safe call passes straight through, so no replacement is
 * attempted.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.fi

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class FinnishLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "fi"

    /**
     * The five Finnish words are passed by position, so they fill the creator's constructor
     * parameters in exactly this order; reordering them would put the wrong word into spoken
     * distances.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "nyt",
        "",
        "metriä",
        "1 kilometri",
        "kilometriä"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // The phrase is built before the command is checked, so it is computed even when the
        // template ends up null or contains no placeholder.
        val conditionString = speakableConditionCreator.create(voiceInstructionContext)
        return when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> "%s jatkaa suoraan"
            TurnCommand.LEFT -> "%s käänny vasemmalle"
            TurnCommand.SLIGHTLEFT -> "%s käänny puoliksi vasemmalle"
            TurnCommand.SHARPLEFT -> "%s kääntyy jyrkästi vasemmalle"
            TurnCommand.RIGHT -> "%s käänny oikealle"
            TurnCommand.SLIGHTRIGHT -> "%s kääntyy puoliksi oikealle"
            TurnCommand.SHARPRIGHT -> "%s kääntyy jyrkästi oikealle"
            TurnCommand.UTURN -> "%s käänny ympäri"
            TurnCommand.RAMPEXIT -> "%s poistu"
            TurnCommand.RAMPRIGHT -> "%s pysy oikealla"
            TurnCommand.RAMPLEFT -> "%s pysy vasemmalla"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s käänny liikenneympyrän ensimmäisestä liittymästä"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s käänny liikenneympyrän toisesta liittymästä"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s käänny liikenneympyrän kolmannesta liittymästä"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s käänny liikenneympyrän neljännestä liittymästä"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s käänny liikenneympyrän viidennestä liittymästä"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s käänny liikenneympyrän kuudennesta liittymästä"
            // At stage 0 the arrival sentence has no "%s", so the later replace leaves it
            // unchanged and no distance is spoken; any other stage puts the condition phrase in
            // front of the arrival sentence.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) "kohde saavutettu" else "%s olet saapunut määränpäähäsi"
            TurnCommand.GATE_THROUGH -> "ohita este %s"
            TurnCommand.PARKING_EXIT -> "poistu parkkipaikalta %s"
            TurnCommand.RAMP_UP -> "%s ajaa ylös ramppia"
            TurnCommand.RAMP_DOWN -> "%s ajaa alas ramppia"
            else -> null
        }?.replace("%s", conditionString)
    }
}
