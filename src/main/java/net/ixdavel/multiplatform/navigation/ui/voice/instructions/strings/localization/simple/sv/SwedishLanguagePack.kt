/*
 * Turns the turn command in a voice instruction context into a spoken Swedish phrase. generate
 * first builds a speakable condition with the shared creator field, then picks a template for the
 * command and puts the condition into every %s of it; commands without a template yield null.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.sv

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

/**
 * This class contains the simple voice instruction language localization for sv.
 *
 * It does not adhere with any special rules for announcing street names and other information.
 */
class SwedishLanguagePack : VoiceInstructionStringGenerator {
    override val languageKey = "sv"
    /**
     * Any turn command not matched below, for example NONE or ROUNDABOUTENTRY, returns null, so
     * callers must treat null as nothing to announce.
     */
    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        val speakableCondition =
                speakableConditionCreator.create(voiceInstructionContext)
        val text = when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.RAMPSTRAIGHT, TurnCommand.STRAIGHT -> "%s fortsätt rakt"
            TurnCommand.LEFT -> "%s sväng vänster"
            TurnCommand.SLIGHTLEFT -> "%s sväng halva vänster"
            TurnCommand.SHARPLEFT -> "%s sväng skarpt åt vänster"
            TurnCommand.RIGHT -> "%s sväng höger"
            TurnCommand.SLIGHTRIGHT -> "%s sväng halva höger"
            TurnCommand.SHARPRIGHT -> "%s sväng skarp åt höger"
            TurnCommand.UTURN -> "%s vänligen vänd dig om"
            TurnCommand.RAMPEXIT -> "%s ta avfarten"
            TurnCommand.RAMPRIGHT -> "%s håll höger"
            TurnCommand.RAMPLEFT -> "%s håll vänster"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s ta första avfarten i rondellen"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s ta andra avfarten i rondellen"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s ta tredje avfarten i rondellen"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s ta fjärde avfarten i rondellen"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s ta femte avfarten i rondellen"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s ta sjätte avfarten i rondellen"
            // At stage 0 this template has no %s, so the replace below leaves it unchanged and the
            // condition is dropped.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) {
                "destinationen har nåtts"
            } else {
                "%s du har nått din destination"
            }
            // Here and on the next line the condition follows the action instead of leading it.
            TurnCommand.GATE_THROUGH -> "passera barriären %s"
            TurnCommand.PARKING_EXIT -> "lämna parkeringsplatsen %s"
            TurnCommand.RAMP_UP -> "%s kör uppför rampen"
            TurnCommand.RAMP_DOWN -> "%s kör nedför rampen"
            else -> null
        }
        // replace swaps every %s; with the template "%s sväng vänster" and a condition C the
        // result is "C sväng vänster".
        return text?.replace("%s", speakableCondition)
    }

    /**
     * Declared after generate but set during construction, so it is ready before generate can run;
     * the five strings are passed by position.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
            "nu",
            "efter",
            "meter",
            "1 kilometer",
            "kilometer"
    )
}
