package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * Has no properties of its own, so it serializes as an empty object.
 */
@Serializable
class Warning {
    /**
     * Serialized polymorphically, so each subtype's serial name goes into the class discriminator.
     * Renaming a subtype changes its wire form.
     */
    @Serializable
    sealed class Type {
        /**
         * Nullable because several types carry no speed limit.
         */
        abstract val speed: Speed?
        abstract val variableSpeed: Boolean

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
             * Getter-only, so there is no backing field and the serializer writes nothing for it.
             * These objects always report no speed limit.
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
            override val variableSpeed: Boolean = false
        }
    }
}
