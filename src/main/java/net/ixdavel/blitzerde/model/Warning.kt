package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding; rating must be present but may be null.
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
)
