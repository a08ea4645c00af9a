/*
 * Builds a TrackInfo for a resource, either from a trigger or from a bare resource id. It loads
 * the resource first and then a channel, taking the subtitle from the channel and the image from
 * the resource or, failing that, from the channel.
 */
package de.valsavik.infotainment.core.playback

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.model.Trigger

class TrackInfoFactory(
    private val infotainmentComponent: InfotainmentComponent
) {
    suspend fun create(trigger: Trigger): TrackInfo = buildTrackInfo(trigger.resourceId, trigger.channelId, trigger)

    suspend fun create(resourceId: String): TrackInfo = buildTrackInfo(resourceId)

    private suspend fun buildTrackInfo(
        resourceId: String,
        channelId: String? = null,
        trigger: Trigger? = null
    ): TrackInfo {
        // A missing resource throws IllegalStateException through error, so callers of either
        // create overload must handle it.
        val resource = infotainmentComponent.resourceRepository.getOrFetchResource(resourceId)
            ?: error("Resource with id $resourceId not found")

        // The given channel wins over the resource's own. If no channel is found, the subtitle is
        // null and there is no image fallback.
        val channel = infotainmentComponent.channelRepository.getChannel(channelId ?: resource.channelId)

        // Only the trigger overload sets trigger; the resourceId overload leaves it null.
        return TrackInfo(
            resourceId = resourceId,
            url = resource.audioUrl,
            title = resource.title,
            imageId = resource.imageId ?: channel?.imageId,
            trigger = trigger,
            subtitle = channel?.name
        )
    }
}
