package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

@Serializable
data class Warning(
    private val type: Type
) {

    @Serializable
    data class AlertInfo(
        val types: List<Type>,
        val boundingBox: BoundingBox,
        val confirmationCondition: ConfirmationCondition
    ) {

        @Serializable
        sealed class Type {

            @Serializable
            data class PointAlert(
                val circles: List<Circle>
            ) : Type() {

                /**
                 * Only minSpeed may be absent when decoding.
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

            /**
             * Constants are serialized by name, so renaming one breaks stored or received data.
             */
            @Serializable
            enum class NotificationType {
                NONE,
                ACOUSTIC
            }
        }
    }
}
