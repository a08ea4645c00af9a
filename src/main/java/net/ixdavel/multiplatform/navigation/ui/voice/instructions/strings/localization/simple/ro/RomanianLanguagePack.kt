/*
 * Turns a turn command from the voice instruction context into a spoken Romanian sentence.
 * generate first asks the condition creator, built from the five Romanian words below, for a
 * condition phrase. It then picks a pattern for the command and puts that phrase into it. The
 * class keeps no mutable state.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.ro

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

internal class RomanianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String
        get() = "ro"

    /**
     * The creator takes these words in a fixed order. Whatever its create returns is the text
     * placed into every pattern below that has a placeholder.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "acum",
        "în",
        "metri",
        "1 kilometru",
        "kilometri"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // The condition is built before the command is checked, so it is created even when the
        // command falls through to null.
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        val turnCommand = voiceInstructionContext.turnInfo.turnCommand
        // Each pattern marks the condition's place with %s. Most patterns put the condition first,
        // but the gate and parking phrases put it last.
        val instructionPattern: String? = when (turnCommand) {
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> "%s continuă să mearg\u0103 drept"
            TurnCommand.LEFT -> "%s virați la stânga"
            TurnCommand.SLIGHTLEFT -> "%s virați jumătate la stânga"
            TurnCommand.SHARPLEFT -> "%s virați brusc la stânga"
            TurnCommand.RIGHT -> "%s virați la dreapta"
            TurnCommand.SLIGHTRIGHT -> "%s virați jumătate la dreapta"
            TurnCommand.SHARPRIGHT -> "%s virați brusc la dreapta"
            TurnCommand.UTURN -> "%s vă rugăm să vă întoarceți"
            TurnCommand.DESTINATION -> {
                // Stage 0 picks a phrase with no placeholder, so the condition is dropped. Any
                // other stage speaks the condition before the arrival phrase.
                if (voiceInstructionContext.stage == 0) {
                    "destinația atinsă"
                } else {
                    "%s ați ajuns la destinație"
                }
            }
            TurnCommand.ROUNDABOUTEXIT1 -> "%s ia la prima ieșire din sensul giratoriu"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s ia a doua ieșire din sensul giratoriu"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s ia a treia ieșire din sensul giratoriu"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s ia a patra ieșire din sensul giratoriu"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s ia a cincea ieșire din sensul giratoriu"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s ia a șasea ieșire din sensul giratoriu"
            TurnCommand.RAMPLEFT -> "%s păstrați la stânga"
            TurnCommand.RAMPRIGHT -> "%s păstrați la dreapta"
            TurnCommand.RAMPEXIT -> "%s ia ie\u015firea"
            TurnCommand.GATE_THROUGH -> "trece obstacolul %s"
            TurnCommand.PARKING_EXIT -> "părăsiți parcarea %s"
            TurnCommand.RAMP_UP -> "%s conduceți pe rampă"
            TurnCommand.RAMP_DOWN -> "%s coborâți rampa"
            else -> null
        }

        // replace swaps every literal %s, and a pattern without one passes through unchanged.
        // Commands reaching else give null. With condition c, LEFT yields "c virați la stânga".
        return instructionPattern?.replace("%s", speakableCondition)
    }
}
