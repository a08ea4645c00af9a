/*
 * Checks DistanceAlignmentProjectionFinder on TestRoutes' route, and a ChanceBasedOnRouteTracker
 * built from four chance calculators. trackerWithItsStates returns the tracker with a list that
 * its listener fills with every reported state. The tests expect one entry per projection passed
 * to onProjectionChanged. Locations are fed one second apart, and the full state sequence is
 * compared.
 */
package net.ixdavel.multiplatform.navigation

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.TestRoutes.location
import net.ixdavel.multiplatform.navigation.TestRoutes.north
import net.ixdavel.multiplatform.navigation.onroute.ChanceBasedOnRouteTracker
import net.ixdavel.multiplatform.navigation.onroute.OnRouteTracker
import net.ixdavel.multiplatform.navigation.onroute.calculators.DistanceBasedChanceCalculator
import net.ixdavel.multiplatform.navigation.onroute.calculators.HeadingBasedChanceCalculator
import net.ixdavel.multiplatform.navigation.onroute.calculators.LevelBasedChanceCalculator
import net.ixdavel.multiplatform.navigation.onroute.calculators.TurnCommandAlignmentChanceCalculator
import net.ixdavel.multiplatform.navigation.projection.finder.DistanceAlignmentProjectionFinder
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Each location is projected onto the route, and the on-route tracker decides from the
 * projection whether the driver left the route (which triggers a new route request).
 */
class OnRouteTrackingTest {

    private val route = TestRoutes.route()
    private val finder = DistanceAlignmentProjectionFinder()

    @Test
    fun projectsOntoTheNearestAlignedSegment() {
        // The point is 20 m to the side of north(150.0); the asserts expect it projected there, on
        // segment index 1, with heading 0.
        val projection = finder.findBestProjection(route, location(north(150.0, 20.0), heading = 0.0))

        assertEquals(1, projection.segment.index)
        assertEquals(20.0, projection.distanceToOriginalLocation.inMeters(), 0.5)
        // Coordinates are compared to within 1e-6 degrees, about 0.11 m in latitude.
        assertEquals(north(150.0).latitude, projection.latLng.latitude, 1e-6)
        assertEquals(north(150.0).longitude, projection.latLng.longitude, 1e-6)
        assertEquals(0.0, projection.heading!!, 0.5)
    }

    /** The tracker with the calculators as the navigation SDK sets them up, and the states it reports. */
    private fun trackerWithItsStates(): Pair<ChanceBasedOnRouteTracker, List<OnRouteTracker.State>> {
        // The heading and turn alignment calculators share this minimum speed.
        val minSpeed = Speed.fromKmh(7.0)
        val tracker = ChanceBasedOnRouteTracker(
            listOf(
                LevelBasedChanceCalculator(),
                DistanceBasedChanceCalculator(1.0f),
                HeadingBasedChanceCalculator(1.0f, minProcessableSpeed = minSpeed),
                TurnCommandAlignmentChanceCalculator(1.0f, minProcessableSpeed = minSpeed),
            )
        )
        val states = mutableListOf<OnRouteTracker.State>()
        tracker.addOnRouteStateListener(object : OnRouteTracker.OnRouteStateListener {
            override fun onStateChanged(state: OnRouteTracker.State, location: Location) {
                states += state
            }
        })
        return tracker to states
    }

    @Test
    fun goesOffRouteOnlyWhenTwoLocationsInARowAreOffTheRoute() {
        val (tracker, states) = trackerWithItsStates()

        // Each call projects the location onto the route and feeds the projection to the tracker.
        fun drive(location: Location) = tracker.onProjectionChanged(finder.findBestProjection(route, location))

        // Fix 1 is 5 m off the road, fixes 2 and 3 are 300 m off, and fix 4 is 3 m off.
        drive(location(north(100.0, 5.0), heading = 0.0, timestamp = 1_000))
        drive(location(north(150.0, 300.0), heading = 0.0, timestamp = 2_000))
        drive(location(north(200.0, 300.0), heading = 0.0, timestamp = 3_000))
        drive(location(north(250.0, 3.0), heading = 0.0, timestamp = 4_000))

        // OFF_ROUTE appears only on the second consecutive stray fix, and the next close fix
        // returns to ON_ROUTE.
        assertEquals(
            listOf(
                OnRouteTracker.State.ON_ROUTE,
                // a single stray location is not enough
                OnRouteTracker.State.ON_ROUTE,
                OnRouteTracker.State.OFF_ROUTE,
                OnRouteTracker.State.ON_ROUTE,
            ),
            states
        )
    }

    @Test
    fun staysOnRouteWhenOnlyTheHeadingIsOffTwiceInARow() {
        val (tracker, states) = trackerWithItsStates()

        // on the road, but the heading jumps sideways on two fixes in a row
        tracker.onProjectionChanged(finder.findBestProjection(route, location(north(100.0), heading = 270.0, timestamp = 1_000)))
        tracker.onProjectionChanged(finder.findBestProjection(route, location(north(110.0), heading = 270.0, timestamp = 2_000)))

        // Unlike two fixes far from the road, two sideways headings in a row keep the state
        // ON_ROUTE.
        assertEquals(listOf(OnRouteTracker.State.ON_ROUTE, OnRouteTracker.State.ON_ROUTE), states)
    }
}
