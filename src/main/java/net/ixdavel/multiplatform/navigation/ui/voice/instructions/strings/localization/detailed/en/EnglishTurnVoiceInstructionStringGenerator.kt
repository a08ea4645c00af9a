/*
 * Builds a complete English turn instruction from three parts: a condition phrase from the
 * injected condition creator, a maneuver phrase chosen by the turn command, and an optional
 * direction from the injected direction provider. generate asks for the condition first and then
 * selects the maneuver. The direction is appended, after a space, only when a maneuver exists. A
 * turn command without a phrase therefore makes the whole result null, rather than producing an
 * instruction that holds only a direction. For destination commands the instruction stage decides
 * the wording: stage 0 gives a final arrival sentence and any other stage gives an advance notice.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.en

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableConditionCreator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableDirectionProvider

/**
 * Generates English turn voice instructions for a [VoiceInstructionContext].
 */
class EnglishTurnVoiceInstructionStringGenerator(
    private val speakableConditionCreator: SpeakableConditionCreator,
    private val speakableDirectionProvider: SpeakableDirectionProvider
) : net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator {

    /**
     * The default wiring uses the English condition creator and the English direction provider.
     */
    constructor() : this(
        EnglishSpeakableConditionCreator(),
        EnglishSpeakableDirectionProvider()
    )

    override val languageKey = "en"

    override fun generate(voiceInstructionContext: net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext): String? {
        val condition = speakableConditionCreator.create(voiceInstructionContext)
        val maneuver = getManeuver(condition, voiceInstructionContext)

        // listOfNotNull drops a null direction, so in that case the result is just the maneuver,
        // with no trailing space.
        return maneuver?.let {
            listOfNotNull(
                it,
                speakableDirectionProvider.getDirection(voiceInstructionContext.turnInfo)
            ).joinToString(" ")
        }
    }

    /**
     * Every phrase here starts with the condition, except the stage-0 destination sentence, which
     * is spoken without it.
     */
    private fun getManeuver(
        condition: String,
        voiceInstruction: net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
    ): String? =
        when (voiceInstruction.turnInfo.turnCommand) {
            // RAMPSTRAIGHT shares the STRAIGHT wording, so the speaker cannot tell the two apart.
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RAMPSTRAIGHT,
            net.ixdavel.multiplatform.navigation.model.TurnCommand.STRAIGHT -> "$condition keep going straight"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.LEFT -> "$condition turn left"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SLIGHTLEFT -> "$condition turn slight left"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SHARPLEFT -> "$condition turn sharp left"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RIGHT -> "$condition turn right"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SLIGHTRIGHT -> "$condition turn slight right"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.SHARPRIGHT -> "$condition turn sharp right"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.UTURN -> "$condition do a u turn"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RAMPEXIT -> "$condition take the exit"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RAMPRIGHT -> "$condition go right"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RAMPLEFT -> "$condition go left"
            // Roundabout exits 1 to 6 map to ordinal words; any exit value without a branch falls
            // to else, and generate then returns null.
            net.ixdavel.multiplatform.navigation.model.TurnCommand.ROUNDABOUTEXIT1 -> "$condition take the first exit of the roundabout"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.ROUNDABOUTEXIT2 -> "$condition take the second exit of the roundabout"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.ROUNDABOUTEXIT3 -> "$condition take the third exit of the roundabout"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.ROUNDABOUTEXIT4 -> "$condition take the fourth exit of the roundabout"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.ROUNDABOUTEXIT5 -> "$condition take the fifth exit of the roundabout"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.ROUNDABOUTEXIT6 -> "$condition take the sixth exit of the roundabout"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.GATE_THROUGH -> "$condition pass the gate"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.PARKING_EXIT -> "$condition leave the parking area"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RAMP_UP -> "$condition take the ramp up"
            net.ixdavel.multiplatform.navigation.model.TurnCommand.RAMP_DOWN -> "$condition take the ramp down"
            // Only stage 0 gives the arrival sentence; every other stage value gives the advance
            // "you will reach your destination" notice.
            net.ixdavel.multiplatform.navigation.model.TurnCommand.DESTINATION -> if (voiceInstruction.stage == 0) {
                createDestinationReachedString(voiceInstruction)
            } else "$condition you will reach your destination"
            else -> null
        }

    /**
     * The label is added after a comma only when it is non-empty, and it is passed through
     * LabelParser.parseTitle first. With a label and StreetSide.LEFT, the sentence reads "your
     * destination, <title> will be to your left".
     */
    private fun createDestinationReachedString(voiceInstruction: net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext): String {
        val destinationLabel = voiceInstruction.destination?.label?.takeIf { it.isNotEmpty() }
            ?.let { ", ${net.ixdavel.multiplatform.navigation.ui.utils.LabelParser.parseTitle(it)}" }.orEmpty()
        // Any street side other than RIGHT or LEFT yields null here, which selects the plain
        // reached-destination wording below.
        val sidePart = when (voiceInstruction.turnInfo.streetSide) {
            net.ixdavel.multiplatform.navigation.model.TurnInfo.StreetSide.RIGHT -> "right"
            net.ixdavel.multiplatform.navigation.model.TurnInfo.StreetSide.LEFT -> "left"
            else -> null
        }?.takeIf { it.isNotEmpty() }
        return if (sidePart != null) {
            "your destination$destinationLabel will be to your $sidePart"
        } else "you have reached your destination$destinationLabel"
    }
}
