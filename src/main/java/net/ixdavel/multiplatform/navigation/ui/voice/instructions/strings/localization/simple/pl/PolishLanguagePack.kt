/*
 * Builds a spoken Polish turn instruction by picking a sentence template for the context's turn
 * command and splicing in the phrase made by a Slavic condition creator. The creator is set up
 * once and asked for a phrase on every call, before the template is chosen. Turn commands with no
 * template give null instead of text.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.pl

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SlawicSpeakableConditionCreator

class PolishLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "pl"

    /**
     * This creator takes six words, one more than the generic creator used by the Dutch and
     * Portuguese packs, and ends with two plural forms of kilometre. How it chooses between them
     * is decided inside SlawicSpeakableConditionCreator.
     */
    private val speakableConditionCreator = SlawicSpeakableConditionCreator(
        "teraz",
        "za",
        "metrów",
        "1 kilometr",
        "kilometry", "kilometrów"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // This is computed on every call, even when the chosen template has no slot or no template
        // exists.
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        val template = when (voiceInstructionContext.turnInfo.turnCommand) {
            // Every Polish template with a slot puts "%s" first, so the condition text always
            // opens the sentence. For example, with condition C, RIGHT gives "C skręć w prawo".
            TurnCommand.RAMPSTRAIGHT, TurnCommand.STRAIGHT -> "%s jedź dalej prosto"
            TurnCommand.LEFT -> "%s skręć w lewo"
            TurnCommand.SLIGHTLEFT -> "%s skręć lekko w lewo"
            TurnCommand.SHARPLEFT -> "%s skręć ostro w lewo"
            TurnCommand.RIGHT -> "%s skręć w prawo"
            TurnCommand.SLIGHTRIGHT -> "%s skręć lekko w prawo"
            TurnCommand.SHARPRIGHT -> "%s skręć ostro w prawo"
            TurnCommand.UTURN -> "%s proszę zawrócić"
            TurnCommand.RAMPEXIT -> "%s weź zjazd"
            TurnCommand.RAMPRIGHT -> "%s trzymaj się prawej strony"
            TurnCommand.RAMPLEFT -> "%s trzymaj się lewej strony"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s zjedź pierwszym zjazdem na rondzie"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s zjedź drugim zjazdem na rondzie"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s zjedź trzecim zjazdem na rondzie"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s zjedź czwartym zjazdem na rondzie"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s zjedź piątym zjazdem na rondzie"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s zjedź szóstym zjazdem na rondzie"
            TurnCommand.DESTINATION -> {
                // Stage 0 uses a sentence with no slot, so the condition text is left out. Any
                // other stage, negative ones included, puts it in front.
                when (voiceInstructionContext.stage) {
                    0 -> {
                        "dotarłeś do celu"
                    }
                    else -> {
                        "%s dotarłeś do celu"
                    }
                }
            }
            TurnCommand.GATE_THROUGH -> "%s przejedź przez szlaban"
            TurnCommand.PARKING_EXIT -> "%s wyjedź z parkingu"
            TurnCommand.RAMP_UP -> "%s wjedź na rampę"
            TurnCommand.RAMP_DOWN -> "%s zjedź z rampy"
            else -> null
        }

        // This is a literal replace of each "%s", not String.format. A null template stays null.
        return template?.replace("%s", speakableCondition)
    }
}
