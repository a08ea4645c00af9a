package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

@Serializable
class Warning {

    /**
     * Being sealed and serializable, each subtype is encoded with a class discriminator (by
     * default "type") holding its serial name, which defaults to the fully qualified class name.
     * Renaming or moving a subtype therefore changes the encoded form, and data already stored
     * under the old name will no longer decode.
     */
    @Serializable
    sealed class Type {
        /**
         * Null for every object subtype. Only the three camera classes can carry a value, and even
         * they default to null.
         */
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
         * This is a plain class, like the other two camera types, so instances compare by
         * identity, not by speed or variableSpeed.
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
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }
    }
}
