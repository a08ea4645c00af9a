package com.ellavio.blitzerde.shared.feature.radio.service

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.metadata.icy.IcyInfo
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.removeAllMediaItems

/**
 * Factory for creating [ExoPlayer] instances configured for radio live streams.
 *
 * - **Metadata Updates**: Extracts ICY track information from the stream metadata and writes it
 *   into the current media item's metadata.
 */
object PlayerFactory {

  /**
   * Load errors retry every 5 s without limit and player errors re-prepare, so the player keeps
   * reconnecting until the caller stops or releases it.
   */
  fun createPlayer(context: Context): ExoPlayer {
    // Cross-protocol redirects are allowed so an http/https redirect does not fail the load.
    val dataSource =
      DefaultHttpDataSource.Factory()
        .setAllowCrossProtocolRedirects(true)
        .setUserAgent("ExoPlayer")
        // icy‑metadata(radio) to get the metadata of a live stream
        .setDefaultRequestProperties(mapOf("Icy-MetaData" to "1"))

    val audioAttributes =
      AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(
          C.AUDIO_CONTENT_TYPE_MUSIC
        )
        .build()

    val mediaSourceFactory =
      DefaultMediaSourceFactory(dataSource).apply {
        setLiveTargetOffsetMs(2000)

        // Every load error, including those the default policy would not retry, is retried after
        // RECONNECT_DELAY_MS without a count limit.
        setLoadErrorHandlingPolicy(InfiniteRetryLoadErrorHandlingPolicy)
      }

    val player: ExoPlayer =
      ExoPlayer.Builder(context)
        // Ensure native focus handling is enabled
        .setAudioAttributes(audioAttributes, true)
        .setMediaSourceFactory(mediaSourceFactory)
        // Configure buffers for continuous streaming
        .setLoadControl(createLoadControl())
        .build()

    player.addListener(
      object : Player.Listener {
        override fun onMetadata(metadata: Metadata) {
          super.onMetadata(metadata)
          updateMediaMetaData(player, metadata)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
          super.onPlaybackStateChanged(playbackState)
          // Clear the media items once the player went idle without an error
          if (playbackState == Player.STATE_IDLE && player.playerError == null) {
            player.removeAllMediaItems()
          }
        }

        override fun onPlayerError(error: PlaybackException) {
          super.onPlayerError(error)
          // Re-prepare the player on error so it keeps attempting to reconnect.
          AppLogger.w(TAG) { "Stream error [${error.errorCodeName}] - reconnecting" }
          // Re-preparing keeps the current media items, so the same stream is retried.
          player.prepare()
        }
      }
    )

    return player
  }

  /** An infinite retry configuration for radio live streams. */
  private object InfiniteRetryLoadErrorHandlingPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = Int.MAX_VALUE

    /**
     * The same delay applies to every error type and attempt; there is no backoff.
     */
    override fun getRetryDelayMsFor(
      loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): Long {
      // Fixed delay between reconnect attempts
      return RECONNECT_DELAY_MS
    }
  }

  /** Configures the [DefaultLoadControl]. */
  private fun createLoadControl(): DefaultLoadControl {
    // Min and max are both 50 s, so loading continues until 50 s is buffered; playback starts and
    // resumes after a rebuffer once 10 s is buffered.
    return DefaultLoadControl.Builder()
      .setBufferDurationsMs(
        MIN_BUFFER_MS,
        MAX_BUFFER_MS,
        BUFFER_FOR_PLAYBACK_MS,
        BUFFER_FOR_PLAYBACK_MS,
      )
      .build()
  }

  /**
   * Updates the current media item of [player] with the track information from the metadata.
   *
   * @param player The Player instance containing the current playback state
   * @param metadata The metadata object containing artist and title information from the stream
   */
  internal fun updateMediaMetaData(player: Player, metadata: Metadata) {
    // A null result clears artist and title on the item rather than keeping the previous values.
    val trackInfo = extractTrackInfo(metadata)
    AppLogger.d(TAG) { "Extracted track info from metadata: $trackInfo" }
    // Without a current item the extracted info is only logged.
    val currentMediaItem = player.currentMediaItem ?: return
    val currentIndex = player.currentMediaItemIndex

    // Create new metadata instance
    val newMetadata =
      currentMediaItem.mediaMetadata
        .buildUpon()
        .setArtist(trackInfo?.artist)
        .setTitle(trackInfo?.title)
        .build()

    // Create new MediaItem with updated metadata
    val updatedItem = currentMediaItem.buildUpon().setMediaMetadata(newMetadata).build()

    // Replace the current item
    player.replaceMediaItem(currentIndex, updatedItem)
  }

  /**
   * Extracts track information from the metadata object.
   *
   * @param metadata The metadata object to extract information from
   * @return TrackInfo containing the extracted information, or null if none was found
   */
  private fun extractTrackInfo(metadata: Metadata): RadioStreamPlayer.PlayerInfo.TrackInfo? {
    for (i in 0 until metadata.length()) {
      val entry = metadata[i]
      if (entry is IcyInfo) {
        // Blank titles and titles containing DETEKTOR_FM_STATION_NAME are skipped; the first
        // remaining IcyInfo title wins.
        val title =
          entry.title?.takeIf { it.isNotBlank() }?.takeIf {
            !it.contains(DETEKTOR_FM_STATION_NAME)
          }
        if (title != null) {
          return RadioStreamPlayer.PlayerInfo.TrackInfo(title)
        }
      }
    }
    return null
  }

  /** Configuration constants. */
  private const val DETEKTOR_FM_STATION_NAME = "detektor.fm"
  private const val MIN_BUFFER_MS = 50_000
  private const val MAX_BUFFER_MS = 50_000
  private const val BUFFER_FOR_PLAYBACK_MS = 10_000
  private const val RECONNECT_DELAY_MS = 5000L
  private const val TAG = "RadioPlayerFactory"
}
