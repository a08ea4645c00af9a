package de.valsavik.infotainment.core.model

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * A track.
 *
 * @property resourceId Identifier of the track's resource
 * @property url URL of the track
 * @property title Track title/name
 * @property imageId Image identifier for the track's artwork
 * @property trigger Trigger information for this track, if any
 * @property subtitle Optional subtitle
 * @property id Identifier of this entry, a random UUID by default
 */

@OptIn(ExperimentalUuidApi::class)
data class TrackInfo(
    val resourceId: String,
    val url: String,
    val title: String,
    val imageId: String?,
    val trigger: Trigger?,
    val subtitle: String? = null,
    val id :String = Uuid.random().toString()
) {
    /**
     * Prints only title, resourceId and id, leaving url, imageId, trigger and subtitle out.
     * Because id defaults to a random UUID and is part of equals, two tracks built from identical
     * fields are unequal.
     */
    override fun toString(): String =
        "TrackInfo(title='$title', resourceId='$resourceId', id='${id}')"
}
