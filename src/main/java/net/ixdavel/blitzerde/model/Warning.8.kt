/*
 * Holds one serializable road warning: where it is, the instants of detection, backdating and
 * delivery, an optional travelled distance and update, a hidden flag, and its kind. The kind is a
 * sealed hierarchy in which the two speed cameras take a speed and a variable-speed flag, while
 * the other kinds are singletons.
 */
package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * If backdate is omitted it takes the detection instant, and data class equality compares all
 * eight properties, type included.
 */
@Serializable
data class Warning(
    val position: Coordinates3D,
    val detection: Instant,
    val backdate: Instant = detection,
    val deliver: Instant,
    val traversedDistance: Distance? = null,
    val hidden: Boolean = false,
    val update: Update? = null,
    val type: Type,
) {

    /**
     * This empty companion lets other code declare extension functions on Warning.Companion.
     */
    companion object {}

    // Kind of warning, with its speed limit and whether that limit is variable.
    @Serializable
    sealed class Type {
        abstract val speed: Speed?
        abstract val variableSpeed: Boolean

        /**
         * This is a plain class rather than a data class, so two cameras with equal speeds are
         * unequal unless they are the same instance, and Warning equality follows that.
         */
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

        /**
         * These singleton kinds carry no limit, so speed is null and variableSpeed is false.
         */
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
    }
}
