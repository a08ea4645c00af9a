/*
 * Builds German lane guidance in two fragments for BaseLaneVoiceInstructionStringGenerator.
 * createPart1 names the lane or lanes to take, together with a condition phrase. createPart2 adds
 * an optional turn-and-direction clause. The no-argument constructor wires in the German condition
 * creator, the German direction provider and GermanTurnVoiceInstructionStringGenerator, which is
 * handed to the base class as the fallback.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.de

import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.BaseLaneVoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableConditionCreator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableDirectionProvider

/**
 * Lane Voice Instruction Generator für Deutsche Sprachbefehle.
 */
class GermanLaneVoiceCommandStringGenerator(
    private val readableDistanceProvider: SpeakableConditionCreator,
    private val readableDirectionProvider: SpeakableDirectionProvider,
    fallbackVoiceCommandStringGenerator: VoiceInstructionStringGenerator,
) : BaseLaneVoiceInstructionStringGenerator(fallbackVoiceCommandStringGenerator) {
    constructor() : this(
        GermanSpeakableConditionCreator(),
        GermanSpeakableDirectionProvider(),
        GermanTurnVoiceInstructionStringGenerator(),
    )

    override val languageKey: String
        get() = "de"

    override fun createPart1(
        voiceInstructionContext: VoiceInstructionContext,
        laneInfo: LaneInfo,
    ): String {
        val lanes = laneInfo.lanes
        // The lane section comes from the inherited getUsableLaneSection. The count below looks at
        // every lane in laneInfo, not just the lanes of that section.
        val side = getUsableLaneSection(lanes)
        val numberOfUsableLanes = laneInfo.lanes.count { it.usable }
        val isMultipleLaneRecommendation = numberOfUsableLanes > 1
        val part1Condition = readableDistanceProvider.create(voiceInstructionContext)
        // The adjective endings follow German grammar: the plural after "eine der" takes -en, and
        // the singular after "die" takes -e. For example, two usable left lanes give "Nimm
        // <condition> eine der linken Spuren", while one gives "Nimm <condition> die linke Spur".
        val laneString =
            when (side) {
                LaneSection.LEFT -> if (isMultipleLaneRecommendation) "linken" else "linke"
                LaneSection.CENTER -> if (isMultipleLaneRecommendation) "mittleren" else "mittlere"
                LaneSection.RIGHT -> if (isMultipleLaneRecommendation) "rechten" else "rechte"
            }

        return when {
            isMultipleLaneRecommendation -> "Nimm $part1Condition eine der $laneString Spuren"
            else -> "Nimm $part1Condition die $laneString Spur"
        }
    }

    /**
     * Returns null only when there is neither a turn word nor a direction phrase. Otherwise a
     * missing part becomes an empty string, so RIGHT with the direction "auf die Hauptstraße"
     * gives "um rechts auf die Hauptstraße zu fahren".
     */
    override fun createPart2(turnInfo: TurnInfo): String? {
        val readableDirection = readableDirectionProvider.getDirection(turnInfo)
        // Only the seven plain turn and straight commands get a word here. Roundabout, ramp,
        // U-turn and any other command leave the clause to the direction phrase alone.
        val turnComponent =
            when (turnInfo.turnCommand) {
                TurnCommand.LEFT -> "links"
                TurnCommand.SLIGHTLEFT -> "leicht links"
                TurnCommand.SHARPLEFT -> "scharf links"
                TurnCommand.RIGHT -> "rechts"
                TurnCommand.SLIGHTRIGHT -> "halb rechts"
                TurnCommand.SHARPRIGHT -> "scharf rechts"
                TurnCommand.STRAIGHT -> "weiter geradeaus"
                else -> null
            }
        return if (turnComponent == null && readableDirection == null) {
            null
        } else {
            "um ${turnComponent ?: ""} ${readableDirection ?: ""} zu fahren"
        }
    }
}
