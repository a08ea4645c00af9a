@file:JvmName("InfotainmentPlayerServiceKt")

package de.valsavik.infotainment.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64

import androidx.annotation.OptIn
import androidx.media3.common.PlaybackException
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import de.valsavik.infotainment.core.model.Credentials

/**
 * Creates and configures a [DefaultMediaSourceFactory] with authentication headers.
 *
 * @param context Application or service context
 * @param credentials HTTP Basic Auth credentials for the stream endpoint
 * @param instanceId App instance UUID sent with each stream request via the
 *   `Valsavik-InstanceId` header.
 * @param sessionId The current session's UUID sent with each stream request via the
 *   `Valsavik-SessionId` header.
 * @return Configured [DefaultMediaSourceFactory] with HTTP authentication
 */
@SuppressLint("UnsafeOptInUsageError")
fun createMediaSourceFactory(
    context: Context,
    credentials: Credentials,
    instanceId: String,
    sessionId: String,
): DefaultMediaSourceFactory = DefaultMediaSourceFactory(context)
    .setDataSourceFactory(
        buildDataSourceFactoryWithAuth(
            httpUser = credentials.username,
            httpPassword = credentials.password,
            instanceId = instanceId,
            sessionId = sessionId,
        ),
    )

private fun buildDataSourceFactoryWithAuth(
    httpUser: String,
    httpPassword: String,
    instanceId: String,
    sessionId: String,
): DefaultHttpDataSource.Factory {
    // For example, user "u" and password "p" give "u:p", which encodes to "dTpw" and is sent as
    // "Basic dTpw".
    val auth = "$httpUser:$httpPassword"
    // NO_WRAP is needed because the default flags append line breaks, which would corrupt the
    // header value.
    val authEncoded = Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)

    // Default request properties are attached to every request made by data sources from this
    // factory.
    return DefaultHttpDataSource.Factory()
        .setDefaultRequestProperties(
            mapOf(
                "Authorization" to "Basic $authEncoded",
                "Valsavik-SessionId" to sessionId,
                "Valsavik-InstanceId" to instanceId,
            ),
        )
}

/**
 * Includes ERROR_CODE_IO_UNSPECIFIED, so some IO failures that are not network failures also
 * return true.
 */
internal fun PlaybackException.isNetworkError(): Boolean =
    errorCode in setOf(
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
    )

@OptIn(UnstableApi::class)
internal fun currentMediaItemDescription(eventTime: AnalyticsListener.EventTime): String {
    val tl = eventTime.timeline
    // An empty timeline or an out-of-range window index yields "unknown" instead of calling
    // getWindow with an index the timeline lacks.
    if (tl.isEmpty || eventTime.windowIndex !in 0 until tl.windowCount) {
        return "unknown"
    }
    val mediaItem = tl.getWindow(eventTime.windowIndex, Timeline.Window()).mediaItem
    // Null when the item has no local configuration; it is then printed as "null".
    val uri = mediaItem.localConfiguration?.uri?.toString()
    return "id=${mediaItem.mediaId}, uri=$uri"
}
