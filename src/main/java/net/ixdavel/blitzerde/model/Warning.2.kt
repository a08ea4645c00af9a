package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

@Serializable
class Warning(private val type: Type) {

    /**
     * A missing confirmationCondition decodes as null, since the property has a default.
     */
    @Serializable
    data class AlertInfo(
        val types: List<Type>,
        val boundingBox: BoundingBox,
        val confirmationCondition: ConfirmationCondition? = null,
    )
}
