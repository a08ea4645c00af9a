/*
 * Builds the two English fragments of a lane instruction, which the base lane generator receives
 * through overrides. createPart1 turns the lane list and a condition phrase into a lane phrase,
 * and createPart2 turns the turn command plus a spoken direction into a turn phrase. The
 * no-argument constructor wires in the English condition creator, the English direction provider
 * and the English turn generator, and passes the turn generator to the base class as the fallback.
 * Both methods only read their arguments and the injected helpers, so no state is kept between
 * calls.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.en

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableConditionCreator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableDirectionProvider

class EnglishLaneVoiceCommandStringGenerator(
    private val speakableConditionCreator: SpeakableConditionCreator,
    private val speakableDirectionProvider: SpeakableDirectionProvider,
    fallbackVoiceCommandStringGenerator: net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
) :
    net.ixdavel.multiplatform.navigation.ui.voice.instructions.BaseLaneVoiceInstructionStringGenerator(
        fallbackVoiceCommandStringGenerator
    ) {

    override val languageKey: String = "en"

    constructor() : this(
        EnglishSpeakableConditionCreator(),
        EnglishSpeakableDirectionProvider(),
        EnglishTurnVoiceInstructionStringGenerator()
    )

    override fun createPart1(
        voiceInstructionContext: net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext,
        laneInfo: net.ixdavel.multiplatform.navigation.model.LaneInfo
    ): String? {
        // The when below covers all three LaneSection values without an else, so adding a section
        // value breaks compilation here until it gets wording.
        val usableLaneSection = getUsableLaneSection(laneInfo.lanes)
        // This counts usable lanes, not distinct directions: with lanes [usable, usable, unusable]
        // the count is 2, giving "take one of the ... lanes", while one or zero usable lanes give
        // the singular form.
        val multipleUsableDirections = laneInfo.lanes.count { it.usable } > 1
        val condition = speakableConditionCreator.create(voiceInstructionContext)
        val laneSectionPart = when (usableLaneSection) {
            net.ixdavel.multiplatform.navigation.ui.voice.instructions.BaseLaneVoiceInstructionStringGenerator.LaneSection.LEFT -> "left"
            net.ixdavel.multiplatform.navigation.ui.voice.instructions.BaseLaneVoiceInstructionStringGenerator.LaneSection.CENTER -> "middle"
            net.ixdavel.multiplatform.navigation.ui.voice.instructions.BaseLaneVoiceInstructionStringGenerator.LaneSection.RIGHT -> "right"
        }
        return if (multipleUsableDirections) {
            "$condition take one of the $laneSectionPart lanes"
        } else {
            "$condition take the $laneSectionPart lane"
        }
    }

    /**
     * Returns null only when the command has no phrase here and the provider also returns null;
     * otherwise a missing part is replaced by an empty string.
     */
    override fun createPart2(turnInfo: net.ixdavel.multiplatform.navigation.model.TurnInfo): String? {
        val direction = speakableDirectionProvider.getDirection(turnInfo)
        val turnCommandPart = when (turnInfo.turnCommand) {
            net.ixdavel.multiplatform.navigation.model.TurnCommand.LEFT -> "go left"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SLIGHTLEFT -> "go slight left"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SHARPLEFT -> "go sharp left"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RIGHT -> "go right"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SLIGHTRIGHT -> "go slight right"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SHARPRIGHT -> "go sharp right"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.STRAIGHT -> "keep going straight"
            else -> null
        }

        return if (turnCommandPart != null || direction != null) {
            "to ${turnCommandPart ?: ""} ${direction ?: ""}"
        } else null
    }
}
