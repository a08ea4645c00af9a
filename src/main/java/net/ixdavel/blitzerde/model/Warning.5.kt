/*
 * Describes a warning record decoded with kotlinx.serialization, which maps snake_case JSON keys
 * to properties. Every field except id defaults to null, so a payload that omits a key still
 * decodes. A warning may carry a list of alert entries, each with a polymorphic alert object and a
 * two-value notification type.
 */
package net.ixdavel.blitzerde.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Warning(
    @SerialName("id")
    val id: String,
    @SerialName("time_created")
    val timeCreated: String? = null,
    @SerialName("dynamic_id")
    val dynamicId: String? = null,
    @SerialName("geometry")
    val geometry: String? = null,
    @SerialName("segments")
    val segment: Segment? = null,
    @SerialName("cluster_id")
    val clusterId: String? = null,
    @SerialName("distance_from_start")
    val distanceFromStart: Double? = null,
    @SerialName("relative_start_point")
    val relativeStartPoint: Double? = null,
    @SerialName("relative_end_point")
    val relativeEndPoint: Double? = null,
    @SerialName("alert_data")
    val alertInfo: List<AlertInfo>? = null,
) {

    @Serializable
    data class AlertInfo(
        @SerialName("time_last_confirmed")
        val timeLastConfirmed: String? = null,
        @SerialName("notification_type")
        val notificationType: Type.NotificationType? = null,
        @SerialName("time_estimated")
        val timeEstimated: String? = null,
        @SerialName("alert_object")
        val type: Type? = null,
        @SerialName("time_created")
        val timeCreated: String? = null,
    ) {

        @Serializable
        sealed class Type {

            abstract fun getAlertType(): String

            @Serializable
            enum class NotificationType {
                /**
                 * Only the lowercase strings none and acoustic match these constants in JSON.
                 */
                @SerialName("none")
                NONE,
                @SerialName("acoustic")
                ACOUSTIC,
            }
        }
    }
}
