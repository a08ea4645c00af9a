/*
 * Builds a spoken Estonian sentence for one navigation maneuver. generate obtains a condition
 * phrase from GenericSpeakableConditionCreator, chooses a template by turn command, and replaces
 * "%s" with that phrase. null comes back for commands with no template.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.et

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnCommand.*
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

class EstonianLanguagePack : VoiceInstructionStringGenerator {

    override val languageKey: String = "et"

    /**
     * The Estonian words are passed positionally, fixed per instance and reused by each generate
     * call.
     */
    private val speakableConditionCreator = GenericSpeakableConditionCreator(
        "nüüd",
        "pärast",
        "meetri",
        "1 kilomeeter",
        "kilomeetri"
    )

    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {

        // This runs for every command, including those that end in the null branch.
        val condition = speakableConditionCreator.create(voiceInstructionContext)
        val resourceString = when (voiceInstructionContext.turnInfo.turnCommand) {
            RAMPSTRAIGHT, STRAIGHT -> "%s jätkake sirgeks minekut"
            LEFT -> "%s pöörake vasakule"
            SLIGHTLEFT -> "%s pöörake pooleldi vasakule"
            SHARPLEFT -> "%s pöörake järsult vasakule"
            RIGHT -> "%s pöörake paremale"
            SLIGHTRIGHT -> "%s pöörake pooleldi paremale"
            SHARPRIGHT -> "%s pöörake järsult paremale"
            TurnCommand.UTURN -> "%s palun pöörake ümber"
            RAMPEXIT -> "%s võtab väljapääsu"
            RAMPRIGHT -> "%s hoida paremale"
            RAMPLEFT -> "%s hoida vasakule"
            ROUNDABOUTEXIT1 -> "%s võtke ringristmikul esimene väljasõit"
            ROUNDABOUTEXIT2 -> "%s võtke ringristmikul teine väljasõit"
            ROUNDABOUTEXIT3 -> "%s võtke ringristmikul kolmas väljasõit"
            ROUNDABOUTEXIT4 -> "%s võtke ringristmikul neljandast väljasõit"
            ROUNDABOUTEXIT5 -> "%s võtke ringristmikul viiendat väljasõit"
            ROUNDABOUTEXIT6 -> "%s võtke ringristmikul kuuenda väljasõit"
            // At stage 0 a fixed sentence is returned and the condition is ignored. Any other
            // stage prepends the condition.
            DESTINATION -> if (voiceInstructionContext.stage == 0) "sihtkoht on saavutatud" else "%s olete jõudnud sihtkohta"
            // For GATE_THROUGH and PARKING_EXIT, "%s" trails the phrase, so the condition is
            // spoken last.
            GATE_THROUGH -> "ületada takistus %s"
            PARKING_EXIT -> "lahkuda parklast %s"
            RAMP_UP -> "%s sõita üles rambile"
            RAMP_DOWN -> "%s sõita mööda rampi alla"
            else -> null
        }

        // Each literal "%s" is replaced. For example, condition C with LEFT gives "C pöörake
        // vasakule", and a null template passes through as null.
        return resourceString?.replace("%s", condition)
    }
}
