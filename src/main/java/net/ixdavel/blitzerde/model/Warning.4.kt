package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * type is the abstract base, so it is serialized polymorphically and each subclass must be
 * registered with the serializer.
 */
@Serializable
class Warning(
    private val id: String,
    private val type: AlertInfo.Type
) {

    @Serializable
    class AlertInfo(
    ) {
        // Polymorphic base of all alert shapes
        @Serializable
        abstract class Type {

            @Serializable
            enum class NotificationType {
                /**
                 * Constants are serialized by name, so renaming one changes the wire format.
                 */
                NONE, ACOUSTIC,
            }

            @Serializable
            class LineAlert(
                val segments: List<Segment>,
                val length: Length,
            ) : Type() {

                /**
                 * minSpeed defaults to null, so input may omit it; every other field must be
                 * present when decoding.
                 */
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
        }

}
}
