/*
 * Turns a voice instruction context into a spoken Hungarian instruction string. A
 * GenericSpeakableConditionCreator, set up once with Hungarian words, builds a condition phrase
 * for each call. generate then picks a fixed template by the turn command and splices that phrase
 * into it. The pack keeps no state that changes between calls, and commands without a template
 * yield null.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.hu

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class HungarianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey = "hu"

    /**
     * Built once per pack instance and reused on every call; these five Hungarian words are what
     * the shared creator builds its condition phrase from.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "most",
        "múlva",
        "méter",
        "1 kilométer",
        "kilométer"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // The condition is built before the template is chosen, so it is computed even when the
        // command has no template and the result is null.
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        // Each template marks where the condition goes with %s. The marker may sit at the start
        // or end, following the word order of the phrase.
        val template: String? = when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> "%s vezessen egyenesen"
            TurnCommand.LEFT -> "%s forduljon balra"
            TurnCommand.SLIGHTLEFT -> "%s forduljon fél balra"
            TurnCommand.SHARPLEFT -> "%s forduljon élesen balra"
            TurnCommand.RIGHT -> "%s forduljon jobbra"
            TurnCommand.SLIGHTRIGHT -> "%s forduljon fél jobbra"
            TurnCommand.SHARPRIGHT -> "%s forduljon élesen jobbra"
            TurnCommand.UTURN -> "%s kérem, forduljon meg"
            TurnCommand.RAMPEXIT -> "%s menjen ki a kijáraton"
            TurnCommand.RAMPRIGHT -> "%s tartson jobbra"
            TurnCommand.RAMPLEFT -> "%s tartson balra"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s hajtson ki a körforgalom első kijáratán"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s hajtson ki a második kijáraton a körforgalomban"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s hajtson ki a körforgalom harmadik kijáratán"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s hajtson ki a körforgalom negyedik kijáratán"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s hajtson ki a körforgalom ötödik kijáratán"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s hajtson ki a körforgalom hatodik kijáratán"
            // Stage 0 selects the phrase without a marker, so the condition is dropped. Any other
            // stage keeps it, giving the condition followed by "elérte az úticélt".
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) {
                "célállomás elérve"
            } else {
                "%s elérte az úticélt"
            }
            TurnCommand.GATE_THROUGH -> "haladja át a sorompót %s"
            TurnCommand.PARKING_EXIT -> "hagyja el a parkolót %s"
            TurnCommand.RAMP_UP -> "%s menjen fel a rámpára"
            TurnCommand.RAMP_DOWN -> "%s menjen le a rámpán"
            else -> null
        }

        // replace swaps every %s, and no template holds more than one. A template without a
        // marker, as at stage 0, comes back unchanged. A null template, from any command not
        // listed above, makes generate return null.
        return template?.replace("%s", speakableCondition)
    }
}
