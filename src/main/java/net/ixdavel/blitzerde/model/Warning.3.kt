package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

@Serializable
data class Warning(
    private val latLng: LatLng
) {

    /**
     * Only limitations has a default, so it may be absent from serialized input; every other field
     * is required.
     */
    @Serializable
    data class AlertInfo(
        val type: Type,
        val boundingBox: BoundingBox,
        val limitations: List<Limitation> = emptyList(),
        val hostPath: HostPath,
        val distanceToAlert: Length,
        val confirmationConditions: List<ConfirmationCondition>
    ) {

        @Serializable
        data class BoundingBox(
            val bottomLeft: LatLng,
            val topRight: LatLng
        ) {
            // Inclusive on all four edges
            fun isInBoundingBox(latLng: LatLng): Boolean {
                // Plain coordinate comparison: if bottomLeft's longitude is greater than
                // topRight's, no point matches.
                return latLng.latitude >= bottomLeft.latitude && latLng.longitude >= bottomLeft.longitude && latLng.latitude <= topRight.latitude && latLng.longitude <= topRight.longitude
            }
        }

        @Serializable
        data class ConfirmationCondition(
            val preDistanceMax: Length,
            val preDistanceMin: Length,
            val delayMs: Long
        )

        @Serializable
        sealed class Type
    }
}
