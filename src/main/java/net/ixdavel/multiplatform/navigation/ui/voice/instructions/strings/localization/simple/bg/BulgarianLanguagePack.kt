/*
 * Turns a VoiceInstructionContext into a spoken Bulgarian instruction. The turn command picks a
 * template, and the phrase that GenericSpeakableConditionCreator builds from the same context
 * fills its %s placeholder. Commands with no template give null.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.bg

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class BulgarianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey = "bg"

    /**
     * Built once and reused by every generate call. It receives the Bulgarian words for now, at,
     * metres, one kilometre and kilometres, in that order.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "сега",
        "на",
        "метра",
        "1 километър",
        "километра"
    )

    /**
     * Each template holds at most one %s, and replace substitutes every occurrence. The safe call
     * skips the replacement when the when gives null, so callers must handle null for commands not
     * listed.
     */
    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // Computed before the when, so it runs even when the command ends up as null.
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)

        return when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT -> "%s продължете направо"
            TurnCommand.RAMPSTRAIGHT -> "%s продължете направо"
            TurnCommand.LEFT -> "%s завийте наляво"
            TurnCommand.SLIGHTLEFT -> "%s завийте наполовина наляво"
            TurnCommand.SHARPLEFT -> "%s завийте рязко наляво"
            TurnCommand.RIGHT -> "%s завийте надясно"
            TurnCommand.SLIGHTRIGHT -> "%s завийте наполовина надясно"
            TurnCommand.SHARPRIGHT -> "%s завийте рязко надясно"
            TurnCommand.UTURN -> "%s се моля обърнете"
            TurnCommand.RAMPEXIT -> "%s вземете изхода"
            // At stage 0 the fixed sentence has no %s, so the replace below leaves it unchanged.
            // Any other stage puts the condition at the front.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) { "дестинацията достигна" } else { "%s сте достигнали вашата дестинация" }
            // Here the condition follows the verb instead of leading it, which works because
            // replace finds %s wherever it sits.
            TurnCommand.GATE_THROUGH -> "преминете бариерата %s"
            TurnCommand.PARKING_EXIT -> "напуснете паркинга %s"
            TurnCommand.RAMP_UP -> "%s се качвате на рампата"
            TurnCommand.RAMP_DOWN -> "%s карайте надолу по рампата"
            TurnCommand.RAMPRIGHT -> "%s се дръжте вдясно"
            TurnCommand.RAMPLEFT -> "%s се дръжте наляво"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s вземете първия изход в кръговото движение"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s вземете втория изход в кръговото движение"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s вземете третия изход в кръговото движение"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s вземете четвъртия изход в кръговото движение"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s вземете петия изход в кръговото движение"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s вземете шестия изход в кръговото движение"
            else -> null
        }?.replace("%s", speakableCondition)
    }
}
