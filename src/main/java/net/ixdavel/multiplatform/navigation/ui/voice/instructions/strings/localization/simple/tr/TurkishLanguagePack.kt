/*
 * Turns the turn command in a voice instruction context into a spoken Turkish phrase. generate
 * asks the shared creator field for a speakable condition, chooses a template by turn command, and
 * puts that condition into each %s of the template. Turn commands with no template give null, and
 * the condition is built even then, because it is computed first.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.tr

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

/**
 * This class contains the simple voice instruction language localization for tr.
 *
 * It does not adhere with any special rules for announcing street names and other information.
 */
class TurkishLanguagePack : VoiceInstructionStringGenerator {
    override val languageKey = "tr"
    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        val speakableCondition =
                speakableConditionCreator.create(voiceInstructionContext)
        // Turn commands missing from this when fall to else and return null.
        val text = when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.RAMPSTRAIGHT, TurnCommand.STRAIGHT -> "%s sonra düz devam edin"
            // LEFT and RAMPLEFT share one template, while RAMPRIGHT below has its own entry
            // separate from RIGHT.
            TurnCommand.LEFT, TurnCommand.RAMPLEFT -> "%s sonra sola dön"
            TurnCommand.SLIGHTLEFT -> "%s sonra hafifçe sola dönün"
            TurnCommand.SHARPLEFT -> "%s sonra keskin sola dönün"
            TurnCommand.RIGHT -> "%s sonra sağa dönün"
            TurnCommand.SLIGHTRIGHT -> "%s sonra hafif sağa dönün"
            TurnCommand.SHARPRIGHT -> "%s sonra keskin sağa dönün"
            TurnCommand.UTURN -> "%s sonra lütfen geri dönün"
            TurnCommand.RAMPEXIT -> "%s sonra çıkışa girin"
            TurnCommand.RAMPRIGHT -> "%s sonra sağa dön"
            TurnCommand.ROUNDABOUTEXIT1 -> "%s sonra döner kavşaktan ilk çıkışa girin"
            TurnCommand.ROUNDABOUTEXIT2 -> "%s sonra döner kavşaktan ikinci çıkışa girin"
            TurnCommand.ROUNDABOUTEXIT3 -> "%s sonra döner kavşaktan üçüncü çıkışa girin"
            TurnCommand.ROUNDABOUTEXIT4 -> "%s sonra döner kavşaktan dördüncü çıkışa girin"
            TurnCommand.ROUNDABOUTEXIT5 -> "%s sonra döner kavşaktan beşinci çıkışa girin"
            TurnCommand.ROUNDABOUTEXIT6 -> "%s sonra döner kavşaktan altıncı çıkışa girin"
            // At stage 0 the template holds no %s, so the replace leaves it as is and the
            // condition is not spoken.
            TurnCommand.DESTINATION -> if (voiceInstructionContext.stage == 0) {
                "varış noktasına ulaşıldı"
            } else {
                "%s hedefinize ulaştınız"
            }
            // From here on, the templates put içinde after the placeholder instead of sonra.
            TurnCommand.GATE_THROUGH -> "%s içinde bariyeri geçmek"
            TurnCommand.PARKING_EXIT -> "%s içinde otoparktan çıkın"
            TurnCommand.RAMP_UP -> "%s içinde rampayı çıkın"
            TurnCommand.RAMP_DOWN -> "%s içinde rampadan aşağı sürün"
            else -> null
        }
        // replace swaps every %s; for RIGHT with a condition C the result is "C sonra sağa dönün".
        return text?.replace("%s", speakableCondition)
    }

    /**
     * Set during construction although declared after generate; its five strings are passed by
     * position.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
            "şimdi",
            "",
            "metre",
            "1 kilometre",
            "kilometre"
    )
}
