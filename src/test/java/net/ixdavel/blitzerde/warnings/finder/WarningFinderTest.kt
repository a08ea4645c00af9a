/*
 * Checks PrioritizedWarningFinder, built from a line finder with DistanceSegmentMatcher and a
 * point finder, on warnings made by TestWarnings. The car is placed a number of meters west of the
 * camera with a given heading, so the expected remaining distance equals that offset. The tests
 * cover the alert level chosen by circle, the heading a point alert needs, a line warning matched
 * only along its road and direction, and which of two warnings wins by priority.
 */
package net.ixdavel.blitzerde.warnings.finder

import net.ixdavel.blitzerde.TestWarnings.east
import net.ixdavel.blitzerde.TestWarnings.lineWarning
import net.ixdavel.blitzerde.TestWarnings.north
import net.ixdavel.blitzerde.TestWarnings.pointWarning
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.warnings.finder.line.LineAlertWarningFinder
import net.ixdavel.blitzerde.warnings.finder.line.matcher.DistanceSegmentMatcher
import net.ixdavel.blitzerde.warnings.finder.point.PointAlertWarningFinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The finder the SDK builds (BlitzerdeSdk.Factory): which warning is active at a location, with
 * which alert level and remaining distance.
 */
class WarningFinderTest {

    /**
     * One instance serves all tests; find takes a location and candidate warnings and returns null
     * when none is active.
     */
    private val finder = PrioritizedWarningFinder(listOf(LineAlertWarningFinder(DistanceSegmentMatcher()), PointAlertWarningFinder()))

    private val camera = LatLng(52.3700, 9.7300)
    private val cameraWarning = pointWarning("camera", camera)

    /**
     * Only position and heading are set, and a null heading is passed through as is.
     */
    private fun at(latLng: LatLng, heading: Double?) = Location(latLng = latLng, heading = heading)

    @Test
    fun pointAlertLevelFollowsTheCircleTheCarIsIn() {
        // 700 m west while heading east is outside the 400 m circle but inside the 1000 m one, so
        // level 2. The 5 m tolerance covers the flat approximation used for the offsets.
        val outer = finder.find(at(east(camera, -700.0), 90.0), listOf(cameraWarning))!!
        assertEquals(2, outer.alertLevel)
        assertEquals(700.0, outer.remainingDistance.inMeters, 5.0)

        // 300 m west lies inside the 400 m circle, so level 1 applies.
        val inner = finder.find(at(east(camera, -300.0), 90.0), listOf(cameraWarning))!!
        assertEquals(1, inner.alertLevel)
        assertEquals(300.0, inner.remainingDistance.inMeters, 5.0)

        // Beyond the outer circle the car is outside the warning's bounding box.
        assertNull(finder.find(at(east(camera, -1100.0), 90.0), listOf(cameraWarning)))
    }

    @Test
    fun pointAlertNeedsTheCarHeadingTowardsTheWarning() {
        val before = east(camera, -300.0)
        // Headings 0 and 270 are 90 and 180 degrees from the circles' direction 90, beyond the 45
        // allowed, while 130 is 40 away. A null heading still matches.
        assertNull(finder.find(at(before, 0.0), listOf(cameraWarning)))
        assertNull(finder.find(at(before, 270.0), listOf(cameraWarning)))
        assertEquals("camera", finder.find(at(before, 130.0), listOf(cameraWarning))?.warning?.id)
        assertEquals("camera", finder.find(at(before, null), listOf(cameraWarning))?.warning?.id)
    }

    @Test
    fun lineAlertMatchesAlongTheRoadInItsDirectionOnly() {
        val start = LatLng(52.3700, 9.7400)
        // The road runs 680 m east in two 340 m steps, so the level 2 half covers 0–340 m, the
        // level 1 half covers 340–680 m, and the warning is at 680 m.
        val road = listOf(start, east(start, 340.0), east(start, 680.0))
        val section = lineWarning("section", road)

        // At 140 m the car is on the far half; the remaining distance is 680 − 140 = 540 m.
        val far = finder.find(at(east(start, 140.0), 90.0), listOf(section))!!
        assertEquals(2, far.alertLevel)
        assertEquals(540.0, far.remainingDistance.inMeters, 5.0)
        // At 480 m the car is on the near half, so level 1.
        assertEquals(1, finder.find(at(east(start, 480.0), 90.0), listOf(section))!!.alertLevel)

        // Heading west on the road fails the direction check. Standing 60 m north of it exceeds
        // the segments' 40 m maxDistance.
        assertNull(finder.find(at(east(start, 140.0), 270.0), listOf(section)))
        assertNull(finder.find(at(north(east(start, 140.0), 60.0), 90.0), listOf(section)))
    }

    @Test
    fun warningsOfALowerPriorityNumberAreEvaluatedFirst() {
        // The car is 700 m from the camera and 300 m from "nearer", inside both warnings' outer
        // circles.
        val car = east(camera, -700.0)
        val nearer = pointWarning("nearer", east(camera, -400.0), priority = 2)

        // "nearer" has priority 2 and the camera has priority 1, so the camera wins although
        // "nearer" is closer. The next assert shows that "nearer" alone does match.
        assertEquals("camera", finder.find(at(car, 90.0), listOf(nearer, cameraWarning))?.warning?.id)
        assertEquals("nearer", finder.find(at(car, 90.0), listOf(nearer))?.warning?.id)
    }
}
