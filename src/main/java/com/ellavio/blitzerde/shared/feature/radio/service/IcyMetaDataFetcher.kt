package com.ellavio.blitzerde.shared.feature.radio.service

import androidx.media3.common.MediaMetadata
import com.ellavio.blitzerde.shared.logging.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.discard
import io.ktor.utils.io.readByte
import io.ktor.utils.io.readFully
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Opens a separate, lightweight HTTP connection to the stream and reads ICY metadata blocks
 * directly.
 *
 * ## How ICY metadata streams work
 * When `Icy-MetaData: 1` is sent, the server injects a metadata block every `icy-metaint` bytes:
 * ```
 * [audio bytes × metaInt] [1 length byte] [N × 16 metadata bytes] [audio bytes × metaInt] ...
 * ```
 * The length byte (0–255) means N is 0–255 × 16 bytes.
 * The metadata block contains: `StreamTitle='Artist - Title';`.
 */
@Singleton
class IcyMetaDataFetcher @Inject constructor() {

  /**
   * All three limits are 4 s, so a stream that stops sending fails the fetch instead of suspending
   * it indefinitely.
   */
  private val httpClient = HttpClient {
    install(HttpTimeout) {
      val timeout = 4_000L
      requestTimeoutMillis = timeout
      connectTimeoutMillis = timeout
      socketTimeoutMillis = timeout
    }
  }

  /**
   * Fetches the latest ICY [MediaMetadata] found in [streamUrl].
   *
   * Reads at most [maxBlocks] blocks to avoid holding the connection indefinitely.
   * Returns `null` if no `icy-metaint` header is present (stream does not support ICY)
   * or if no `StreamTitle` tag is found within the read window.
   *
   * Exceptions while reading the metadata blocks are caught and logged.
   */
  suspend fun fetchIcyMetadata(streamUrl: String, maxBlocks: Int = 40): MediaMetadata? =
    httpClient.prepareGet {
      url(streamUrl)
      // Without this header the server sends no icy-metaint and the body is plain audio, so the
      // fetch returns null.
      header("Icy-MetaData", "1")
    }.execute { response ->
      val metaIntValue =
        response.headers["icy-metaint"]?.toIntOrNull() ?: return@execute null

      val channel = response.bodyAsChannel()
      // Only read errors are caught here; connection and timeout failures before the body
      // propagate to the caller. A failure mid-read also discards any title already found.
      runCatching { readChannel(channel, metaIntValue, maxBlocks) }
        .onFailure { e -> AppLogger.e(TAG, e) }
        .getOrNull()
    }

  private suspend fun readChannel(
    channel: ByteReadChannel,
    metaInt: Int,
    maxBlocks: Int,
  ): MediaMetadata? {
    var latestTitle: String? = null
    // Each iteration consumes one audio chunk plus one metadata block; e.g. metaInt 16000 and 40
    // blocks reads at least 640,040 bytes.
    repeat(maxBlocks) {
      // Skip the audio bytes that precede the metadata block
      channel.discard(metaInt.toLong())

      // Next byte is the length of the metadata block (units of 16 bytes)
      val rawSize = channel.readByte().toInt() and 0xFF
      // Masking makes the byte unsigned, 0–255; e.g. 0x02 means 32 metadata bytes follow.
      val metaSize = rawSize * 16

      // A zero length byte carries no metadata, so latestTitle keeps its previous value.
      if (metaSize > 0) {
        val bytes = ByteArray(metaSize)
        channel.readFully(bytes, 0, metaSize)
        // The block is NUL-padded up to its 16-byte multiple; the padding is stripped before
        // matching.
        val meta = String(bytes).trimEnd('\u0000')
        val title = parseStreamTitle(meta)
        if (!title.isNullOrBlank()) {
          latestTitle = title
        }
      }
    }
    // Later blocks overwrite earlier ones, so the result is the last title seen in the window.
    return latestTitle?.let { buildMediaMetadata(it) }
  }

  /** Extracts the value from a `StreamTitle='...'` tag in an ICY metadata string. */
  private fun parseStreamTitle(raw: String): String? =
    Regex("""StreamTitle='(.*?)';""")
      .find(raw)
      ?.groupValues
      ?.get(1)
      ?.takeIf { it.isNotBlank() }

  /** Builds a [MediaMetadata] from a raw `"Artist - Title"` (or plain title) string. */
  private fun buildMediaMetadata(streamTitle: String): MediaMetadata {
    // Splits on the first " - " only: "A - B - C" gives artist "A", title "B - C". Without a
    // separator, artist and title are both the whole string.
    val parts = streamTitle.split(" - ", limit = 2)
    return MediaMetadata.Builder()
      .setArtist(parts.getOrNull(0)?.trim())
      .setTitle(parts.getOrNull(1)?.trim() ?: parts.getOrNull(0)?.trim())
      .build()
  }

  private companion object {
    const val TAG = "IcyMetaDataFetcher"
  }
}
