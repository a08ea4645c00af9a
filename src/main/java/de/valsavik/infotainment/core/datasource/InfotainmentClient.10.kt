package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.PlaybackSettings
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException

class  InfotainmentClient (
  private val client : HttpClient,
  private val url : String
) {

  companion object

  /**
   * Any thrown exception, including the non-2xx IOException below, comes back as a failed Result
   * instead of propagating.
   */
  suspend fun updatePlaybackSettings(settings: PlaybackSettings) : Result<PlaybackSettings> = runCatching {
    // The template reads the base url property; from here on, url means the full endpoint.
    val url = "$url/api/v1/settings"

    val response = client.prepareRequest {
      url(url)
      headers {
        appendSessionHeader()
      }

      contentType(ContentType.Application.Json)
      val data = PlaybackSettingsDto(settings.pauseBetweenPlayback, settings.repeatResources)
      setBody(data)
      method = HttpMethod.Post
    }.execute()

    if (!response.status.isSuccess()) {
      throw IOException("Failed to update playback settings: ${response.status} | ${response.bodyAsText()}")
    }

    // Returns the settings as the server sends them back, not the ones posted.
    val newSettings = response.body<PlaybackSettingsDto>()
    newSettings.toPlaybackSettings()
  }

  suspend fun fetchIcon(iconId: String): Result<ByteArray> = runCatching {
    val url = "$url/api/v1/icon/$iconId"

    val response = client.prepareRequest {
      url(url)
      headers {
        appendSessionHeader()
      }
      accept(ContentType.Image.JPEG)

      method = HttpMethod.Get
    }.execute()

    if (!response.status.isSuccess()) {
      throw IOException("Failed to fetch icon: ${response.status} | ${response.bodyAsText()}")
    }

    // Raw image bytes; the request only accepts JPEG.
    response.body<ByteArray>()
  }
}
