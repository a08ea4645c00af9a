/*
 * Builds a lane-aware voice instruction by joining two parts that subclasses supply, and hands off
 * to the fallback generator whenever lane data is missing or anything throws. createPart1 receives
 * the lane info and createPart2 the turn info, and either part may be null. getUsableLaneSection
 * classifies where the usable lanes sit across the road. It throws for layouts it cannot name, and
 * generate catches that and falls back.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnInfo

abstract class BaseLaneVoiceInstructionStringGenerator(
    private val fallbackVoiceCommandStringGenerator: VoiceInstructionStringGenerator
) : VoiceInstructionStringGenerator {

    /**
     * Joins the lane part and the turn part into one voice instruction. Falls back to the fallback generator
     * if there is no lane info with more than one lane or if generating fails.
     */
    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? =
        try {
            // Null lane info or a single lane throws here, so the catch returns the fallback
            // generator's result instead.
            val laneInfo = voiceInstructionContext.laneInfo
                ?.takeIf { it.lanes.size > 1 }
                ?: throw Exception("Missing Lane Info")

            // A null part is dropped, so one part alone is returned as is; if both parts are null
            // the result is an empty string, not null.
            listOfNotNull(
                createPart1(voiceInstructionContext, laneInfo),
                createPart2(voiceInstructionContext.turnInfo),
            )
                .joinToString(" ")
                .also(GMLog::d)
        } catch (e: Exception) {
            // Any exception is caught here, including one thrown by getUsableLaneSection inside a
            // subclass part.
            GMLog.w(e.toString())

            fallbackVoiceCommandStringGenerator.generate(voiceInstructionContext)
        }

    abstract fun createPart1(
        voiceInstructionContext: VoiceInstructionContext,
        laneInfo: LaneInfo
    ): String?

    abstract fun createPart2(turnInfo: TurnInfo): String?

    protected fun getUsableLaneSection(lanes: List<LaneInfo.Lane>): LaneSection {
        // Both indexes are -1 when no lane is usable, which reaches the throwing branch.
        val firstUsableLane = lanes.indexOfFirst { it.usable }
        val lastUsableLane = lanes.indexOfLast { it.usable }

        return when {
            // Only the outermost usable lanes count, and gaps between them are ignored. Example
            // with usable flags T,T,F,F,F: first is 0 and last is 1 < 4, giving LEFT. If every
            // lane is usable, no branch matches and it throws.
            firstUsableLane == 0 && lastUsableLane < lanes.size - 1 -> LaneSection.LEFT

            firstUsableLane > 0 && lastUsableLane == lanes.size - 1 -> LaneSection.RIGHT

            // Example with F,T,T,F: first is 1 and last is 2, so neither edge lane is usable and
            // the result is CENTER.
            firstUsableLane > 0 && lastUsableLane < lanes.size - 1 -> LaneSection.CENTER

            else -> throw Exception(
                "Lane section not supported - " +
                        "$firstUsableLane $lastUsableLane - " +
                        lanes.joinToString("|") { it.usable.toString() }
            )
        }
    }

    enum class LaneSection { LEFT, CENTER, RIGHT }
}
