package de.valsavik.infotainment.core.model

import kotlin.time.Duration

/**
 * A single playable unit of content belonging to a channel.
 */
data class Resource(
    val id: String,
    val channelId: String,
    val title: String,
    val text: String,
    val audioUrl: String,
    val duration: Duration?,
    val imageId: String? = null,
    val rating: Rating = Rating.NONE,
    /**
     * Optional disclaimer text telling the user where the material came from.
     */
    val sourceDisclaimer: String? = null
)
