/*
 * Checks the exact sentences that voice guidance speaks, each generated from a
 * VoiceInstructionContext that context() builds. The German and English detailed generators are
 * called directly. Every other language goes through LocaleVoiceInstructionStringGenerator, which
 * picks its pack from the LanguageProvider's languageCode; an unknown code gives null. The
 * expected texts show that distances are rounded before they are spoken. They also show that
 * street names, road class, direction names, lanes and street side each change the sentence.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.locale.LanguageProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.LocaleVoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.de.GermanLaneVoiceCommandStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.en.EnglishLaneVoiceCommandStringGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The sentences spoken before each maneuver, in German, English and the simple language
 * packs.
 */
class VoiceInstructionStringsTest {

    private val position = LatLng(52.0, 13.0)

    /**
     * timeToManeuver is fixed at 20 s and the destination information always names the same
     * position. Only the distance, stage, turn and lanes change between cases.
     */
    private fun context(meters: Double, stage: Int, turnInfo: TurnInfo, laneInfo: LaneInfo? = null) = VoiceInstructionContext(
        distanceToManeuver = Length.fromMeters(meters),
        timeToManeuver = Duration.fromSeconds(20),
        stage = stage,
        latLng = position,
        turnInfo = turnInfo,
        laneInfo = laneInfo,
        destinationInformation = Route.DestinationInformation(position, "Rathaus", null, null, null, null),
    )

    /**
     * The provider has no region, so each pack is chosen by its language code alone.
     */
    private fun language(code: String) = LocaleVoiceInstructionStringGenerator(object : LanguageProvider {
        override val languageCode = code
        override val regionCode: String? = null
    })

    @Test
    fun germanInstructions() {
        val german = GermanLaneVoiceCommandStringGenerator()

        // 310 m is spoken as 300 Metern; later cases round 1240 m to 1,2 Kilometern and 4960 m to
        // 5 kilometrów.
        assertEquals(
            "biege in 300 Metern rechts ab auf die Hauptstraße",
            german.generate(context(310.0, 1, TurnInfo(TurnCommand.RIGHT, leadsToStreetName = "Hauptstraße")))
        )
        // For a motorway the reference name and the direction name ("die A7 in richtung Hamburg")
        // are spoken.
        assertEquals(
            "biege jetzt links ab auf die A7 in richtung Hamburg",
            german.generate(
                context(40.0, 0, TurnInfo(TurnCommand.LEFT, leadsToRoadClass = RoadClass.MOTORWAY, directionReferenceNames = listOf("A7"), directionNames = listOf("Hamburg")))
            )
        )
        // with lanes: two usable lanes on the left of three
        val lanes = LaneInfo(
            Length.fromMeters(1500.0),
            listOf(true, true, false).map { LaneInfo.Lane(listOf(LaneInfo.Lane.LaneTurn.LANE_LEFT), it) }
        )
        // The lanes are marked usable as true, true, false, so the first two of three are usable,
        // and the sentence says "eine der linken Spuren". The German form writes the decimal with
        // a comma.
        assertEquals(
            "Nimm in 1,2 Kilometern eine der linken Spuren um links auf den Mühlenweg zu fahren",
            german.generate(context(1240.0, 2, TurnInfo(TurnCommand.LEFT, leadsToStreetName = "Mühlenweg"), lanes))
        )
        val arrival = context(0.0, 0, TurnInfo(TurnCommand.DESTINATION, streetSide = TurnInfo.StreetSide.RIGHT))
        // The destination is set after construction. The sentence keeps only the text before the
        // comma, so "Rathaus, Hannover" is spoken as Rathaus.
        arrival.destination = RoutableFactory.create(position, "Rathaus, Hannover")
        assertEquals("dein Ziel, Rathaus befindet sich auf der rechten seite", german.generate(arrival))
    }

    @Test
    fun englishInstructions() {
        val english = EnglishLaneVoiceCommandStringGenerator()

        assertEquals(
            "in one kilometer turn right onto the Main Street",
            english.generate(context(1020.0, 2, TurnInfo(TurnCommand.RIGHT, leadsToStreetName = "Main Street")))
        )
        // A ramp exit without a street name gives a sentence with no target.
        assertEquals("now take the exit", english.generate(context(30.0, 0, TurnInfo(TurnCommand.RAMPEXIT))))
    }

    @Test
    fun theLanguageOfTheDevicePicksTheLanguagePack() {
        val right = context(310.0, 1, TurnInfo(TurnCommand.RIGHT))

        assertEquals("tourne à droite dans 300 mètres", language("fr").generate(right))
        assertEquals("biege in 300 Metern rechts ab", language("de").generate(right))
        // A language without a pack gives null; there is no fallback to another language.
        assertNull(language("xx").generate(right))
        // Polish has two plural forms of kilometer
        assertEquals("za 2 kilometry skręć w prawo", language("pl").generate(context(2010.0, 1, TurnInfo(TurnCommand.RIGHT))))
        // The plural form follows the spoken number: 2 takes kilometry, 6 takes kilometrów.
        assertEquals("za 6 kilometrów skręć w prawo", language("pl").generate(context(6010.0, 1, TurnInfo(TurnCommand.RIGHT))))
    }

    @Test
    fun aDistanceRoundedToFiveKilometersTakesTheManyForm() {
        // 4960 m is rounded to 5 before the form is chosen, so the sentence takes the form for 5,
        // not the one for 4.
        assertEquals("za 5 kilometrów skręć w prawo", language("pl").generate(context(4960.0, 1, TurnInfo(TurnCommand.RIGHT))))
    }

    @Test
    fun aBlankFirstDirectionFallsBackToTheStreetName() {
        // The first direction name is blank and no road class is given. The expected sentences are
        // exactly those of a turn with only a street name, so the blank entry must not produce an
        // empty direction.
        val turn = TurnInfo(TurnCommand.RIGHT, leadsToStreetName = "Hauptstraße", directionNames = listOf("", "Hamburg"))

        assertEquals("biege in 300 Metern rechts ab auf die Hauptstraße", GermanLaneVoiceCommandStringGenerator().generate(context(310.0, 1, turn)))
        assertEquals(
            "in one kilometer turn right onto the Main Street",
            EnglishLaneVoiceCommandStringGenerator().generate(context(1020.0, 2, turn.copy(leadsToStreetName = "Main Street")))
        )
    }

    @Test
    fun aGateIsPassedWithTheConditionsOwnPreposition() {
        // The expected Romanian text puts "în 300 metri" after the action.
        assertEquals("trece obstacolul în 300 metri", language("ro").generate(context(310.0, 1, TurnInfo(TurnCommand.GATE_THROUGH))))
    }

    @Test
    fun straightOnIsSpokenWithTheConditionsOwnPreposition() {
        // The expected Russian text puts "за 300 метров" after "прямо".
        assertEquals("Продолжайте двигаться прямо за 300 метров", language("ru").generate(context(310.0, 1, TurnInfo(TurnCommand.STRAIGHT))))
    }
}
