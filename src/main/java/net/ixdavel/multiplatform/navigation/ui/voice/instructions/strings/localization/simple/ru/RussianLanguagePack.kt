/*
 * Turns a turn command into a spoken Russian sentence, in the same steps as the Romanian pack. It
 * builds a condition phrase through SlawicSpeakableConditionCreator, chooses a pattern by command
 * and substitutes the phrase for %s. Ramp turns share the plain turn wording here, and several
 * patterns put the condition at the end instead of the start.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.ru

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SlawicSpeakableConditionCreator

internal class RussianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String
        get() = "ru"

    /**
     * Unlike GenericSpeakableConditionCreator, this creator receives six words, including two
     * different plural kilometre words after the singular "1 километр". The argument order must
     * match the creator's parameters.
     */
    private val speakableConditionCreator = SlawicSpeakableConditionCreator(
        "теперь",
        "за",
        "метров",
        "1 километр",
        "километра",
        "километров"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // The condition is computed before the command is known, so it is built even for commands
        // that end in null.
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        val turnCommand = voiceInstructionContext.turnInfo.turnCommand
        val instructionPattern: String? = when (turnCommand) {
            // The placeholder comes after the phrase here, so the condition is spoken last for
            // straight and ramp-straight.
            TurnCommand.STRAIGHT, TurnCommand.RAMPSTRAIGHT -> {
                "Продолжайте двигаться прямо %s"
            }
            // RAMPLEFT and RAMPRIGHT reuse the plain left and right phrases, while the Romanian
            // pack gives ramps their own wording.
            TurnCommand.LEFT, TurnCommand.RAMPLEFT -> {
                "%s поверните налево"
            }
            TurnCommand.SLIGHTLEFT -> {
                "%s поверните немного налево"
            }
            TurnCommand.SHARPLEFT -> {
                "%s поверните круто налево"
            }
            TurnCommand.RIGHT, TurnCommand.RAMPRIGHT -> {
                "%s поверните направо"
            }
            TurnCommand.SLIGHTRIGHT -> {
                "%s поверните немного направо"
            }
            TurnCommand.SHARPRIGHT -> {
                "%s поверните круто направо"
            }
            TurnCommand.UTURN -> {
                "%s, пожалуйста, поверните"
            }
            TurnCommand.DESTINATION -> {
                // Stage 0 uses a fixed phrase with no placeholder, so the condition is not spoken.
                // Any other stage puts the condition first.
                if (voiceInstructionContext.stage == 0) {
                    "Пункт назначения достигнут"
                } else {
                    "%s вы достигли пункта назначения"
                }
            }
            TurnCommand.ROUNDABOUTEXIT1 -> {
                "%s сверните на первый съезд на кольцевой развязке"
            }
            TurnCommand.ROUNDABOUTEXIT2 -> {
                "%s сверните на второй съезд на кольцевой развязке"
            }
            TurnCommand.ROUNDABOUTEXIT3 -> {
                "%s сверните на третий съезд на кольцевой развязке"
            }
            TurnCommand.ROUNDABOUTEXIT4 -> {
                "%s сверните на четвертый съезд на кольцевой развязке"
            }
            TurnCommand.ROUNDABOUTEXIT5 -> {
                "%s сверните на пятый съезд на кольцевой развязке"
            }
            TurnCommand.ROUNDABOUTEXIT6 -> {
                "%s сверните на шестой съезд на кольцевой развязке"
            }
            TurnCommand.RAMPEXIT -> {
                "%s поверните на выход"
            }
            // The gate, parking and both ramp-up and ramp-down patterns also end with the
            // placeholder rather than starting with it.
            TurnCommand.GATE_THROUGH -> {
                "Пройдите барьер %s"
            }
            TurnCommand.PARKING_EXIT -> {
                "Покиньте парковку %s"
            }
            TurnCommand.RAMP_UP -> {
                "подъехать по пандусу %s"
            }
            TurnCommand.RAMP_DOWN -> {
                "съехать по пандусу %s"
            }
            else -> null
        }

        // Every literal %s is replaced, and a pattern without one is returned as it is. With
        // condition c, RIGHT gives "c поверните направо", while any command handled by else
        // returns null.
        return instructionPattern?.replace("%s", speakableCondition)
    }
}
