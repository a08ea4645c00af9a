/*
 * Produces Czech voice instructions from a VoiceInstructionContext. The turn command selects a
 * template, and the phrase from SlawicSpeakableConditionCreator replaces its %s marker. Unlisted
 * commands return null, as in the Bulgarian pack, but this pack uses a different condition
 * creator.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.cs

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SlawicSpeakableConditionCreator

class CzechLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey = "cs"

    /**
     * Takes six words instead of the five given to the generic creator: now, in, metres, one
     * kilometre, and two plural forms for kilometres.
     */
    private val speakableConditionCreator = SlawicSpeakableConditionCreator(
        "nyní",
        "za",
        "metrů",
        "1 kilometr",
        "kilometry",
        "kilometrů"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        // Built on every call, even when the command has no template and the result is null.
        val speakableCondition = speakableConditionCreator.create(voiceInstructionContext)
        return when(voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.STRAIGHT -> "%s pokračujte rovně"
            TurnCommand.RAMPSTRAIGHT -> "%s pokračujte rovně"
            TurnCommand.LEFT -> "%s zahněte doleva"
            TurnCommand.SLIGHTLEFT -> "%s se otočte napůl doleva"
            TurnCommand.SHARPLEFT -> "%s zahněte ostře doleva"
            TurnCommand.RIGHT -> "%s zahněte doprava"
            TurnCommand.SLIGHTRIGHT -> "%s se otočte napůl doprava"
            TurnCommand.SHARPRIGHT -> "%s zahněte ostře doprava"
            TurnCommand.UTURN -> "%s se prosím otočte"
            TurnCommand.RAMPEXIT -> "%s odbočte na sjezdu"
            // At stage 0 the fixed phrase has no %s and is returned as written. Later stages put
            // the condition at the front.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) { "cíl dosažen" } else { "%s dosáhnete svého cíle" }
            TurnCommand.RAMPRIGHT -> "%s se držte vpravo"
            TurnCommand.RAMPLEFT -> "%s se držte vlevo"
            // GATE_THROUGH and PARKING_EXIT place the condition after the verb rather than leading
            // with it.
            TurnCommand.GATE_THROUGH -> "překonejte bariéru %s"
            TurnCommand.PARKING_EXIT -> "opusťte parkoviště %s"
            TurnCommand.RAMP_UP -> "%s najeďte na rampu"
            TurnCommand.RAMP_DOWN -> "%s sjeďte z rampy"
            // Exits one to six each have their own command and wording. Any command not named here
            // reaches else and yields null.
            TurnCommand.ROUNDABOUTEXIT1 -> "%s sjeďte na kruhovém objezdu prvním výjezdem"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s sjeďte na kruhovém objezdu druhým výjezdem"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s sjeďte na kruhovém objezdu třetím výjezdem"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s sjeďte na kruhovém objezdu čtvrtým výjezdem"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s sjeďte na kruhovém objezdu pátým výjezdem"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s sjeďte na kruhovém objezdu šestým výjezdem"
            else -> null
        }?.replace("%s", speakableCondition)
    }
}
