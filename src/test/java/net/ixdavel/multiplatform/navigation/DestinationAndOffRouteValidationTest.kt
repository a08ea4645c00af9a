/*
 * Tests the destination-reached validator on route progress computed from a location projected
 * onto TestRoutes' route, and the off-route request validators alone and combined. progressAt
 * builds one progress step: project the location, wrap the projection as a predicted on-route
 * location, then initialize a stateless updater and update it once at the same timestamp. The
 * distance validator keeps the last accepted location between calls, as the expected results show,
 * so the order of validate calls in each test matters.
 */
package net.ixdavel.multiplatform.navigation

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.TestRoutes.location
import net.ixdavel.multiplatform.navigation.TestRoutes.north
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.prediction.OnRoutePredictor
import net.ixdavel.multiplatform.navigation.projection.finder.DistanceAlignmentProjectionFinder
import net.ixdavel.multiplatform.navigation.routing.destination.reaching.DistanceBasedReachingDestinationValidator
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.progress.StatelessRouteProgressStateUpdater
import net.ixdavel.multiplatform.navigation.routing.route.CombiningOffRouteRequestValidator
import net.ixdavel.multiplatform.navigation.routing.route.DistanceOffRouteRequestValidator
import net.ixdavel.multiplatform.navigation.routing.route.DurationOffRouteRequestValidator
import net.ixdavel.multiplatform.navigation.routing.route.RouteRequestJob
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * When the destination counts as reached (navigation stops), and when an off-route
 * location may trigger a new route request.
 */
class DestinationAndOffRouteValidationTest {

    private fun progressAt(route: Route, latLng: LatLng): RouteProgressTracker.RouteProgress {
        // Every location here is given heading 90.
        val projection = DistanceAlignmentProjectionFinder().findBestProjection(route, location(latLng, heading = 90.0))
        // The predicted location copies the projection's timestamp, position, heading and level,
        // and adds a zero length.
        val onRoute = OnRoutePredictor.PredictedLocation(projection.timestamp, projection.latLng, projection.heading, projection.level, projection, Length.ZERO)
        val updater = StatelessRouteProgressStateUpdater()
        val now = Timestamp.fromMilliseconds(0L)
        // initialize and update share timestamp 0, so no time passes between them.
        return updater.update(now, updater.initialize(now, route, onRoute, null), onRoute)
    }

    @Test
    fun destinationIsReachedWithinFiftyMetersUnlessTheRouteAsksForLess() {
        // Per the test name, the limit is 50 m unless the route sets a smaller reached distance.
        val validator = DistanceBasedReachingDestinationValidator()

        // The two locations differ only in north's second argument; the test name puts the 50 m
        // limit between them. The third assert rejects the first location once the route's reached
        // distance is 20 m.
        assertTrue(validator.isValid(progressAt(TestRoutes.route(), north(400.0, 270.0))))
        assertFalse(validator.isValid(progressAt(TestRoutes.route(), north(400.0, 180.0))))
        // the route's own reached distance replaces the 50 m
        assertFalse(validator.isValid(progressAt(TestRoutes.route(Length.fromMeters(20.0)), north(400.0, 270.0))))
    }

    @Test
    fun offRouteRequestsAreThrottledByTimeAndDisplacement() {
        // as the route repository sets it up: at most one off-route request in 3 s ...
        val combined = CombiningOffRouteRequestValidator(listOf(DurationOffRouteRequestValidator(), DistanceOffRouteRequestValidator()))
        // The first request passes. The second is 100 m away, far enough for the distance check,
        // yet it is expected to fail because it comes within 3 s of the first.
        assertTrue(combined.validate(location(north(100.0, 60.0), 0.0), null))
        assertFalse(combined.validate(location(north(200.0, 60.0), 0.0), null))

        // ... and only 5 m (or the route's minimum displacement) away from the last off-route location
        val distance = DistanceOffRouteRequestValidator()
        // The first call on a fresh validator passes. 103 is 3 m from it, under 5 m; 113 is 13 m
        // away and becomes the new reference.
        assertTrue(distance.validate(location(north(100.0, 60.0), 0.0), null))
        assertFalse(distance.validate(location(north(103.0, 60.0), 0.0), null))
        assertTrue(distance.validate(location(north(113.0, 60.0), 0.0), null))
        // The route raises the minimum to 20 m, and 123 is only 10 m from 113.
        distance.update(TestRoutes.route().copy(minOffRouteDisplacement = Length.fromMeters(20.0)))
        assertFalse(distance.validate(location(north(123.0, 60.0), 0.0), null))

        // no new off-route request while one is still open
        val openJob = RouteRequestJob(
            NoRouteProvider,
            RouteProvider.RouteRequest(
                origin = location(north(100.0, 60.0), 0.0),
                verifyOffRoute = true,
                destination = RouteProvider.RouteRequest.Destination(TestRoutes.route().destination),
                vehicleConfig = VehicleConfig.Templates.CAR,
            )
        )
        // 200 is 87 m from 113, far enough, but the open job passed in makes validate reject it.
        assertFalse(distance.validate(location(north(200.0, 60.0), 0.0), openJob))
    }

    @Test
    fun smallStepsAddUpToTheMinimumDisplacement() {
        // 3 m between off-route reports: 6 m from the last accepted one is far enough
        val distance = DistanceOffRouteRequestValidator()
        // 103 is 3 m off and rejected. 106 is 6 m from 100, the last accepted location, so a
        // rejected location does not move the reference.
        assertTrue(distance.validate(location(north(100.0, 60.0), 0.0), null))
        assertFalse(distance.validate(location(north(103.0, 60.0), 0.0), null))
        assertTrue(distance.validate(location(north(106.0, 60.0), 0.0), null))
    }

    /**
     * Both methods throw, so the test would fail if anything requested a route through this
     * provider.
     */
    private object NoRouteProvider : RouteProvider {
        override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route = throw UnsupportedOperationException()

        override suspend fun requestRouteData(origin: LatLng, destination: LatLng, vehicleConfig: VehicleConfig): RouteData =
            throw UnsupportedOperationException()
    }
}
