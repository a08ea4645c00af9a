/*
 * Builds ExoPlayer instances with a fixed buffering policy, speech audio attributes and a media
 * source factory that chooses a delegate for each item. createPlayer combines createLoadControl
 * with the two-argument createMediaSourceFactory. That factory wraps a ProgressiveMediaSource
 * factory for raw resources and a URL factory built from the component's credentials, instance ID
 * and session ID inside CustomMediaSourceFactory.
 */
package de.valsavik.infotainment.ui.player

import android.content.Context

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

import de.valsavik.infotainment.core.InfotainmentComponent

object PlayerFactory {

    private const val MIN_BUFFER_MS = 50_000
    private const val MAX_BUFFER_MS = 50_000
    private const val BUFFER_FOR_PLAYBACK_MS = 20_000

    /**
     * Creates a configured ExoPlayer instance.
     * The caller is responsible for managing the lifecycle of this player (e.g., calling release()).
     */
    fun createPlayer(
        context: Context,
        infotainmentComponent: InfotainmentComponent
    ): ExoPlayer {
        // Because handleAudioFocus is false, the player neither requests nor reacts to audio
        // focus, so whoever drives it must handle focus.
        return ExoPlayer.Builder(context)
            .setLoadControl(createLoadControl())
            .setMediaSourceFactory(createMediaSourceFactory(context, infotainmentComponent))
            .setAudioAttributes(
                androidx.media3.common.AudioAttributes.Builder()
                    // TODO this tells the OS that we are playing content, or notification
                    //  hould alter be determined by the context ?
                    // Same for content type (music or sound)
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                /* handleAudioFocus= */
                false
            )
            .build()
    }

    private fun createLoadControl(): DefaultLoadControl {
        // Playback starts once 20 000 ms are buffered, both at first and after a rebuffer, while
        // loading aims to keep 50 000 ms ahead; with the minimum and maximum equal there is one
        // buffer target rather than a range.
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                /* minBufferMs= */
                MIN_BUFFER_MS,
                /* maxBufferMs= */
                MAX_BUFFER_MS,
                /* bufferForPlaybackMs= */
                BUFFER_FOR_PLAYBACK_MS,
                /* bufferForPlaybackAfterRebufferMs= */
                BUFFER_FOR_PLAYBACK_MS,
            ).build()
    }

    private fun createMediaSourceFactory(
        context: Context,
        infotainmentComponent: InfotainmentComponent
    ): CustomMediaSourceFactory {
        // A null session ID falls back to the literal "no-session-id", so the URL factory always
        // gets a non-null string.
        val sessionId = infotainmentComponent.sessionId
        // The inner call takes four arguments and resolves to a separate createMediaSourceFactory
        // overload, not to this method, so it does not recurse.
        return CustomMediaSourceFactory(
            ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context)),
            createMediaSourceFactory(
                context, infotainmentComponent.config.credentials,
                infotainmentComponent.config.instanceId, sessionId ?: "no-session-id"
            )
        )
    }

    /**
     * Sends each MediaItem to one of two delegate factories by URI scheme, so raw-resource audio
     * and remote audio can share one player.
     */
    class CustomMediaSourceFactory(
        // this handles media items with the "rawresource" scheme
        private val rawMediaSource: MediaSource.Factory,
        // this handles all other media items
        private val urlFactory: MediaSource.Factory
    ) : MediaSource.Factory {

        /**
         * Only the URL factory receives the DRM provider; sources from rawMediaSource keep that
         * factory's own settings.
         */
        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
            return apply { urlFactory.setDrmSessionManagerProvider(drmSessionManagerProvider) }
        }

        /**
         * As with DRM, only urlFactory gets the load error policy.
         */
        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
            return apply { urlFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy) }
        }

        override fun getSupportedTypes(): IntArray {
            return intArrayOf(C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER)
        }

        override fun createMediaSource(mediaItem: MediaItem): MediaSource {
            return when {
                // The match is exact and case-sensitive; an item with no local configuration, URI
                // or scheme yields null here and goes to urlFactory, as does an https URI.
                mediaItem.localConfiguration?.uri?.scheme == "rawresource" -> {
                    rawMediaSource.createMediaSource(mediaItem)
                }

                else -> {
                    urlFactory.createMediaSource(mediaItem)
                }
            }

        }
    }

}
