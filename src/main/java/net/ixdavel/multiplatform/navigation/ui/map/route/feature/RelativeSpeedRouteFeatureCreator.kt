package net.ixdavel.multiplatform.navigation.ui.map.route.feature

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.model.Route
import kotlin.math.roundToInt

/**
 * This class is responsible for creating the speed-dependent features for a given route.
 * It does this by dividing the route into several partitions based on the speed when travelling
 * along the route. Each partition is then colored based on what relative speed was anticipated.
 * The relative speed is the speed divided by either the speed limit, or a default speed limit
 * for the road class if no speed limit is available. If the road class has no default speed
 * limit this will result in a relative speed of 1, coloring such roads with the default color.
 * The category is determined by checking if the relative speed is above or below a set threshold.
 *
 * @param colorProvider A provider for the colors to use for each category.
 */
class RelativeSpeedRouteFeatureCreator(
    private val colorProvider: ColorProvider
) : RouteFeatureCreator {

    constructor() : this(ColorProvider.DefaultColorProvider())

    override fun createFeatures(waypoints: List<Route.Waypoint>): List<RouteFeatureCreator.RouteFeature> {
        // Every partition after the first starts with the previous partition's last point, so only
        // the first can have a single point. Dropping it leaves no gap.
        return createPartitions(waypoints)
            .filter { it.waypoints.size > 1 }
            .map { createFeature(it) }
    }

    private fun createPartitions(waypoints: List<Route.Waypoint>): List<Partition> {
        val partitions = mutableListOf<Partition>()

        for (waypoint in waypoints) {
            val category = getCategory(getRelativeSpeed(waypoint))
            val color = getColor(category)

            // Add a waypoint to the current partition if the color is the same and continue
            if (color == partitions.lastOrNull()?.color) {
                partitions.lastOrNull()?.waypoints?.add(waypoint.latLng)
                continue
            }

            // Otherwise create a new partition, starting with the last waypoint of the previous
            // partition so there is no gap between features.

            val newPartition = Partition(color)


            newPartition.waypoints.add(waypoint.latLng)
            // Inserted at index 0 after the current point, so the shared point belongs to both
            // neighbouring features.
            partitions.lastOrNull()?.waypoints?.lastOrNull()
                ?.let { newPartition.waypoints.add(0, it) }

            partitions.add(newPartition)

        }

        return partitions
    }

    private fun getRelativeSpeed(waypoint: Route.Waypoint): Float {
        // A missing anticipated speed gives 1, the default color.
        return waypoint.anticipatedSpeed?.let { speed ->
            var comparisonSpeed: Speed? = waypoint.speedLimit?.takeIf { it.mph() > 0.0 }
            if (comparisonSpeed == null) {
                comparisonSpeed = when (waypoint.roadClass) {
                    RoadClass.MOTORWAY ->
                        Speed.fromKmh(DEFAULT_SPEED_LIMIT_MOTORWAY_KMH)

                    else ->
                        return 1f // Treat roads without knowing a road class or speed limit as normal
                }
            }

            val relativeSpeed = speed.kmh().toFloat() / comparisonSpeed.kmh().toFloat()

            // Clamped to [0, 1] and rounded to two decimals. 40 km/h on a 120 km/h motorway gives
            // 0.333..., which rounds to 0.33. That is not below THRESHOLD_LOWER, so it is yellow.
            // Driving faster than the limit clamps to 1.
            relativeSpeed.coerceIn(0f, 1f).times(100).roundToInt() / 100f
        } ?: 1f
    }

    private fun createFeature(partition: Partition) =
        RouteFeatureCreator.RouteFeature(
            partition.waypoints.toList(),
            mutableMapOf(
                "fill-color" to partition.color,
                "outline-color" to colorProvider.outline
            )
        )

    /**
     * Bounds are exclusive: 0.33 is yellow and 0.66 is default.
     */
    private fun getCategory(relativeSpeed: Float): Category {
        return when {
            relativeSpeed < THRESHOLD_LOWER -> Category.RED
            relativeSpeed < THRESHOLD_UPPER -> Category.YELLOW
            else -> Category.DEFAULT
        }
    }

    private fun getColor(category: Category): String {
        return when (category) {
            Category.DEFAULT -> colorProvider.default
            Category.YELLOW -> colorProvider.yellow
            Category.RED -> colorProvider.red
        }
    }

    enum class Category {
        DEFAULT,
        YELLOW,
        RED
    }

    interface ColorProvider {

        val outline: String
        val red: String
        val yellow: String
        val default: String

        class DefaultColorProvider : ColorProvider {
            override val outline: String = "#005f97"
            override val red: String = "#D44646"
            override val yellow: String = "#F2B450"
            override val default: String = "#4b8cc8"
        }
    }

    class Partition(
        val color: String,
        val waypoints: MutableList<LatLng> = mutableListOf()
    )

    private companion object {

        private const val DEFAULT_SPEED_LIMIT_MOTORWAY_KMH = 120.0

        /**
         * Relative speeds lower than this will be colored red.
         */
        private const val THRESHOLD_LOWER = 0.33f

        /**
         * Relative speeds lower than this (but above [THRESHOLD_LOWER]) will be colored yellow.
         */
        private const val THRESHOLD_UPPER = 0.66f
    }
}
