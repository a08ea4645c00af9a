/*
 * Describes one traffic warning as kotlinx-serializable data: where the warning is, what kind it
 * is, and the geometry that decides when to alert about it. Warning.Type is a sealed set of
 * categories, and each category reports an optional speed and a variable-speed flag. AlertInfo has
 * its own separate sealed Type of alert shapes, which are line segments or circles, plus a
 * bounding box and an optional confirmation condition. Only BoundingBox holds logic; everything
 * else is plain data.
 */
package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * label, sensorLatLng, detailsUrl and properties have defaults, so they may be absent from
 * serialized input. rating is nullable but has no default, so with default decoder settings its
 * key is still required. sensorLatLng falls back to null, not to latLng. Here type resolves to
 * Warning.Type, while alertInfo.types uses AlertInfo.Type.
 */
@Serializable
data class Warning(
    val id: String,
    val label: String? = null,
    val rating: Int?,
    val priority: Int,
    val latLng: LatLng,
    val sensorLatLng: LatLng? = null,
    val type: Type,
    val alertInfo: AlertInfo,
    val partitions: List<Partition>,
    val updatedOn: Long,
    val detailsUrl: String? = null,
    val properties: Map<String, String> = emptyMap()
) {

    /**
     * Inside this class the name Type means the nested shape hierarchy, so types holds LineAlert
     * and PointAlert values, not warning categories. An empty list is accepted.
     */
    @Serializable
    data class AlertInfo(
        val types: List<Type>,
        val boundingBox: BoundingBox,
        val confirmationCondition: ConfirmationCondition? = null,
    ) {

        /**
         * Assumes bottomLeft holds the smaller latitude and longitude. If bottomLeft.longitude is
         * greater than topRight.longitude, as in a box that spans the 180th meridian, no point
         * matches.
         */
        @Serializable
        data class BoundingBox(
            val bottomLeft: LatLng,
            val topRight: LatLng
        ) {
            // Inclusive on all four edges
            fun isInBoundingBox(latLng: LatLng): Boolean {
                // Each coordinate must lie within both of its bounds. With bottomLeft (48.0, 11.0)
                // and topRight (48.2, 11.3), the point (48.2, 11.1) is inside because edges count.
                // The point (48.21, 11.1) fails the third test and returns false.
                return latLng.latitude >= bottomLeft.latitude && latLng.longitude >= bottomLeft.longitude && latLng.latitude <= topRight.latitude && latLng.longitude <= topRight.longitude
            }
        }

        /**
         * Holds the minimum and maximum distances as separate fields, plus a delay in
         * milliseconds. The constructor accepts any pair, including a minimum above the maximum.
         */
        @Serializable
        data class ConfirmationCondition(
            val preDistanceMax: Length,
            val preDistanceMin: Length,
            val delayMs: Long
        )

        // Polymorphic base of all alert shapes
        @Serializable
        sealed class Type {

            /**
             * Shared by Segment and Circle. By default, decoding any name other than these two
             * fails.
             */
            @Serializable
            enum class NotificationType {
                NONE,
                ACOUSTIC
            }

            /**
             * This is a plain class rather than a data class, so two LineAlerts with equal
             * segments are still unequal. length is stored as given and is not derived from the
             * segments.
             */
            @Serializable
            class LineAlert(
                val segments: List<Segment>,
                val length: Length,
            ) : Type() {

                @Serializable
                data class Segment(
                    val id: String,
                    val polyline: List<LatLng>,
                    val alertLevel: Int,
                    val distanceToWarning: Length,
                    val maxDistance: Length,
                    val maxAlignment: Double,
                    val minSpeed: Speed? = null,
                    val notificationType: NotificationType,
                )
            }

            /**
             * Unlike LineAlert, this is a data class, so equality compares the circle lists
             * element by element.
             */
            @Serializable
            data class PointAlert(
                val circles: List<Circle>
            ) : Type() {

                /**
                 * direction and maxAlignment are raw Double values; this type does not fix their
                 * units.
                 */
                @Serializable
                data class Circle(
                    val center: LatLng,
                    val alertLevel: Int,
                    val radius: Length,
                    val direction: Double,
                    val maxAlignment: Double,
                    val minSpeed: Speed? = null,
                    val notificationType: NotificationType
                )
            }
        }
    }

    /**
     * Most categories are data objects that report no speed and no variable speed. The camera and
     * section-control classes take both values through their constructors, with the same defaults.
     * Under polymorphic encoding, each subclass is tagged by its serial name, which defaults to
     * its fully qualified class name.
     */
    @Serializable
    sealed class Type {
        abstract val speed: Speed?

        /**
         * Indicates whether the warning has a variable speed limit.
         */
        abstract val variableSpeed: Boolean

        /**
         * Typ used when the [type] is unknown to the system.
         */
        @Serializable
        data object Unknown : Type() {
            /**
             * An object is encoded with no fields, so fixed values like these never appear in
             * serialized data.
             */
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        /**
         * Police vehicle with enabled radar device.
         */
        @Serializable
        data object Police : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        /**
         * Temporal warning.
         */
        @Serializable
        data object TemporalWarning : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object EntryCheck : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object Accident : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object BusLaneCheck : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object EndOfTailback : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object BreakdownVehicle : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object DistanceCheckCamera : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object MobileNetRadar : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        /**
         * A speed camera.
         */
        @Serializable
        class StaticSpeedCamera(
            override val speed: Speed? = null,
            override val variableSpeed: Boolean = false,
        ) : Type()

        /**
         * A temporal speed camera (usually on road works).
         */
        @Serializable
        class TemporalSpeedCamera(
            override val speed: Speed? = null,
            override val variableSpeed: Boolean = false,
        ) : Type()

        /**
         * A HSTR camera.
         */
        @Serializable
        data object HsTrafficControl : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        /**
         * Equality is by identity, as with the other non-data camera classes. Match these with is
         * rather than by comparing against a fresh instance.
         */
        @Serializable
        class CombinedRedLightSpeedCamera(
            override val speed: Speed? = null,
            override val variableSpeed: Boolean = false,
        ) : Type()

        /**
         * Typ used when the [type] is unknown to the system.
         */
        @Serializable
        data object Other : Type() {
            /**
             * Other and Unknown are distinct objects despite having the same description, so a
             * check for one never matches the other.
             */
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        class FixedSpeedCamera(
            override val speed: Speed? = null,
            override val variableSpeed: Boolean = false,
        ) : Type()

        @Serializable
        class MobileSpeedCamera(
            override val speed: Speed? = null,
            override val variableSpeed: Boolean = false,
        ) : Type()

        @Serializable
        data object MobileRedLightCamera : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object MobileDistanceCheckCamera : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object HeightCheck : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object Obstacle : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        @Serializable
        data object ObstructedView : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        /* ---------------------------- Section Control --------------------------- */
        @Serializable
        data class SectionControlEnd(
            override val speed: Speed? = null,
            override val variableSpeed: Boolean = false,
        ) : Type()

        /* ------------------------------ RoadWorks ------------------------------ */
        @Serializable
        data object RoadworksShort : Type() {
            /**
             * Uses getters instead of stored values; every call returns the same null and false as
             * the other objects.
             */
            override val speed: Speed?
                get() = null
            override val variableSpeed: Boolean
                get() = false
        }

        @Serializable
        data object RoadworksPermanent : Type() {
            override val speed: Speed?
                get() = null
            override val variableSpeed: Boolean
                get() = false
        }

        /* ------------------------------- RedLight ------------------------------ */
        @Serializable
        data object RedLightCamera : Type() {
            override val speed: Speed?
                get() = null
            override val variableSpeed: Boolean
                get() = false
        }

        /* ------------------------------ OverTaking ----------------------------- */
        @Serializable
        data object OvertakeCheck : Type() {
            override val speed: Speed?
                get() = null
            override val variableSpeed: Boolean
                get() = false
        }

        /* ------------------------------- RoadClosed ---------------------------- */
        @Serializable
        class RoadClosed(val polyline: List<LatLng>) : Type() {
            // Stored properties, so they are written as optional serial elements
            override val speed: Speed? = null
            /**
             * Because these are serial elements, decoding can overwrite them. A decoded RoadClosed
             * may therefore carry a speed from input, even though its constructor offers no way to
             * set one.
             */
            override val variableSpeed: Boolean = false
        }

        // A semi-stationary speed camera site is ahead
        @Serializable
        class SemiStationarySpeedCamera(override val speed: Speed? = null, override val variableSpeed: Boolean = false) : Type()

        // A zone with slippery roads is ahead
        @Serializable
        data object Slippery : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        // The start of a section control zone is ahead
        @Serializable
        class SectionControlStart(override val speed: Speed? = null, override val variableSpeed: Boolean = false) : Type()

        // Tunnel entry ahead.
        @Serializable
        data object TunnelEntry : Type() {
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }

        // weight check ahead
        @Serializable
        data object WeightCheck : Type() {
            /**
             * When a new subclass is added here, every exhaustive when over Warning.Type stops
             * compiling until it handles the new case.
             */
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }
    }
}
