package de.valsavik.infotainment.core.model

/**
 * Represents an event or action triggered based on specific conditions
 * or inputs (e.g., location or other criteria).
 *
 * @property id Unique identifier for the activity.
 * @property latLng The geographical coordinates (latitude and longitude) associated
 *                  with the activity's location or trigger point.
 * @property channelId Unique identifier of the [Channel] associated with this activity.
 * @property trigger List of conditions or events that trigger
 *                   or are associated with this activity.
 */
data class Activity(
    val id: String,
    val latLng: LatLng? = null,
    val channelId: String,
    val trigger: List<Trigger>
)
