/*
 * Generates a complete German turn instruction. The condition phrase from
 * speakableConditionCreator is placed into a sentence chosen by the turn command, and the
 * direction phrase for the same TurnInfo is appended after a space. A command with no sentence
 * makes the whole instruction null. Destination commands depend on the context's stage: at stage 0
 * the arrival sentence is built from the destination label, the parking label and the street side.
 * GermanLaneVoiceCommandStringGenerator's no-argument constructor uses this class as its fallback.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.de

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.utils.LabelParser
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableConditionCreator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableDirectionProvider

/**
 * Turn Voice Instruction Generator für Deutsche Sprachbefehle.
 */
class GermanTurnVoiceInstructionStringGenerator(
    private val speakableConditionCreator: SpeakableConditionCreator,
    private val speakableDirectionProvider: SpeakableDirectionProvider,
) : VoiceInstructionStringGenerator {
    constructor() : this(GermanSpeakableConditionCreator(), GermanSpeakableDirectionProvider())

    override val languageKey: String
        get() = "de"

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        val part1Condition = speakableConditionCreator.create(voiceInstructionContext)

        // The elvis return makes generate yield null before the direction provider is called
        // whenever the command has no sentence.
        val maneuverString =
            getManeuver(part1Condition, voiceInstructionContext)
                ?: return null

        // A null direction is dropped, leaving the maneuver on its own. For example, RIGHT with
        // the direction "auf die Hauptstraße" becomes "biege <condition> rechts ab auf die
        // Hauptstraße".
        return listOfNotNull(
            maneuverString,
            speakableDirectionProvider.getDirection(voiceInstructionContext.turnInfo),
        ).joinToString(" ")
    }

    /**
     * Most sentences put the condition after the verb; U-turn, side ramps and roundabout exits put
     * it first instead. RAMPSTRAIGHT shares the STRAIGHT wording, and any command not listed
     * yields null.
     */
    private fun getManeuver(
        part1Condition: String,
        voiceInstruction: VoiceInstructionContext,
    ) = when (voiceInstruction.turnInfo.turnCommand) {
        TurnCommand.RAMPSTRAIGHT,
        TurnCommand.STRAIGHT,
        -> "fahre $part1Condition weiter geradeaus"
        TurnCommand.LEFT -> "biege $part1Condition links ab"
        TurnCommand.SLIGHTLEFT -> "biege $part1Condition halb links ab"
        TurnCommand.SHARPLEFT -> "biege $part1Condition scharf links ab"
        TurnCommand.RIGHT -> "biege $part1Condition rechts ab"
        TurnCommand.SLIGHTRIGHT -> "biege $part1Condition halb rechts ab"
        TurnCommand.SHARPRIGHT -> "biege $part1Condition scharf rechts ab"
        TurnCommand.UTURN -> "$part1Condition bitte wenden"
        TurnCommand.RAMPEXIT -> "nimm $part1Condition die Ausfahrt"
        TurnCommand.RAMPRIGHT -> "$part1Condition rechts fahren"
        TurnCommand.RAMPLEFT -> "$part1Condition links fahren"
        TurnCommand.ROUNDABOUTEXIT1 -> "$part1Condition die erste Ausfahrt im Kreisverkehr nehmen"
        TurnCommand.ROUNDABOUTEXIT2 -> "$part1Condition die zweite Ausfahrt im Kreisverkehr nehmen"
        TurnCommand.ROUNDABOUTEXIT3 -> "$part1Condition die dritte Ausfahrt im Kreisverkehr nehmen"
        TurnCommand.ROUNDABOUTEXIT4 -> "$part1Condition die vierte Ausfahrt im Kreisverkehr nehmen"
        TurnCommand.ROUNDABOUTEXIT5 -> "$part1Condition die fünfte Ausfahrt im Kreisverkehr nehmen"
        TurnCommand.ROUNDABOUTEXIT6 -> "$part1Condition die sechste Ausfahrt im Kreisverkehr nehmen"
        TurnCommand.GATE_THROUGH -> "passiere $part1Condition die Schranke"
        TurnCommand.PARKING_EXIT -> "verlasse $part1Condition den Parkplatz"
        TurnCommand.RAMP_UP -> "fahre $part1Condition die Rampe hoch"
        TurnCommand.RAMP_DOWN -> "fahre $part1Condition die Rampe runter"
        // At stage 0 the arrival sentence is built without the condition phrase. Every other stage
        // speaks the condition before "hast du dein Ziel erreicht".
        TurnCommand.DESTINATION ->
            if (voiceInstruction.stage == 0) {
                createDestinationReachedString(voiceInstruction)
            } else {
                "$part1Condition hast du dein Ziel erreicht"
            }
        else -> null
    }

    /**
     * Empty labels and labels that LabelParser.isLatLngLabel flags are skipped. Only a parsed
     * title and a non-empty parking label are listed, with ", " before each of them.
     */
    private fun createDestinationReachedString(voiceInstruction: VoiceInstructionContext): String {
        val destinationTitle =
            voiceInstruction.destination?.label?.takeUnless { label ->
                label.isEmpty() || LabelParser.isLatLngLabel(label)
            }?.let {
                LabelParser.parseTitle(it)
            }
        val parkingLabel = voiceInstruction.destinationInformation.parkingInformation?.label
        val destinationString =
            listOfNotNull(destinationTitle, parkingLabel).filter { it.isNotEmpty() }

        val information =
            destinationString.joinToString(
                separator = ", ",
                prefix = if (destinationString.isEmpty()) "" else ", ",
            )

        val side =
            when (voiceInstruction.turnInfo.streetSide) {
                TurnInfo.StreetSide.LEFT -> "linken"
                TurnInfo.StreetSide.RIGHT -> "rechten"
                else -> null
            }

        // The side sentence is used only for LEFT or RIGHT street sides. The final replacements
        // tidy the gaps left by an empty or comma-led information part. For example, title
        // "Bahnhof", parking "P2" and side RIGHT give "dein Ziel, Bahnhof, P2 befindet sich auf
        // der rechten seite". With no information and no side, the result is "du hast dein Ziel
        // erreicht".
        return if (!side.isNullOrEmpty()) {
            "dein Ziel $information befindet sich auf der $side seite"
        } else {
            "du hast dein Ziel $information erreicht"
        }.replace("  ", " ").replace(" ,", ",")
    }
}
