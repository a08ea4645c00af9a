package de.valsavik.infotainment.core.model

/**
 * Represents a unique source of Resources.
 * A [Channel] acts as a categorized grouping for Resources.
 *
 * @property id Unique identifier of the [Channel].
 * @property name Display name of the [Channel].
 * @property summary Short summary of the [Channel] content.
 * @property description Detailed description of the [Channel] content.
 * @property rating [Rating] assigned to the [Channel] content.
 * @property sampleResourceId Optional identifier of a sample [Resource] available in this [Channel].
 * @property imageId Optional identifier for the channel's image resource.
 * @property tags List of tags associated with the [Channel] for categorization.
 * @property available Indicates whether the channel is currently available.
 * @property sourceDisclaimer Optional disclaimer text about the channel's content source.
 */
data class Channel(
    val id: String,
    val name: String,
    val summary: String? = null,
    val description: String,
    val rating: Rating = Rating.NONE,
    val sampleResourceId: String? = null,
    val imageId: String? = null,
    val tags: List<String> = emptyList(),
    val available: Boolean = true,
    val sourceDisclaimer: String? = null
)
