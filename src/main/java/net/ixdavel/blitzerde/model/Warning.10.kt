package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

// Members of Warning and Warning.Type not listed here are declared elsewhere in this class.
@Serializable
class Warning {
    @Serializable
    sealed class Type {
        // Speed linked to the warning, if any
        abstract val speed: Speed?

        // Whether the linked speed is variable
        abstract val variableSpeed: Boolean

        // A semi-stationary speed camera site is ahead
        @Serializable
        class SemiStationarySpeedCamera(override val speed: Speed? = null, override val variableSpeed: Boolean = false) : Type()

        // A zone with slippery roads is ahead
        @Serializable
        data object Slippery : Type() {
            /**
             * This warning never carries a speed, so the variable flag stays false.
             */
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
            override val speed: Speed? = null
            override val variableSpeed: Boolean = false
        }
    }
}
