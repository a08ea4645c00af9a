/*
 * Picks a wrapped factory for each media item by its URI scheme: items whose scheme is
 * "rawresource" go to rawMediaSource, and everything else goes to urlFactory. DRM and load-error
 * settings are passed only to urlFactory, so raw-resource sources keep the settings they were
 * built with.
 */
package de.valsavik.infotainment.ui.player

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class CustomMediaSourceFactory(
    private val rawMediaSource: MediaSource.Factory,
    private val urlFactory: MediaSource.Factory,
) : MediaSource.Factory {

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory =
        apply { urlFactory.setDrmSessionManagerProvider(drmSessionManagerProvider) }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory =
        apply { urlFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy) }

    override fun getSupportedTypes() =
        intArrayOf(C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER)

    override fun createMediaSource(mediaItem: MediaItem): MediaSource =
        if (mediaItem.localConfiguration?.uri?.scheme == "rawresource") {
            rawMediaSource.createMediaSource(mediaItem)
        } else {
            urlFactory.createMediaSource(mediaItem)
        }

}
