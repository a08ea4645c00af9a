package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.core.model.RemoteNotification
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InfotainmentClient(
    private val client: HttpClient,
    private val url: String,
    private val carConnected: () -> Boolean,
    private val carSessionActive: () -> Boolean,
    private val onNotificationReceived: (RemoteNotification) -> Unit,
    private val onQuotaUpdated: (Quota?) -> Unit,
) {

    /**
     * Posts the current position and speed to the server, forwards a received notification
     * and returns the interval after which the next check should happen.
     */
    suspend fun checkForRemoteNotification(
        latLng: LatLng?,
        speedKmh: Double?,
    ): Result<Duration> = runCatching {
        val response = client.post("$url/api/v1/notifications") {
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
            // The car connection and session flags are read each time a request is built.
            setBody(
                NotificationsRequestDto(
                    latLng.toLocation(),
                    speedKmh,
                    carConnected(),
                    carSessionActive(),
                )
            )
        }

        if (response.status.isSuccess()) {
            val successData = response.body<NotificationsResponseDto>()
            // The callback fires only when the response holds notifications and they convert to a
            // non-null notification.
            successData.notifications?.toGenericNotification()?.let { notification ->
                onNotificationReceived(notification)
            }
            // The server sets the next check delay in milliseconds, so 30000 gives 30 seconds.
            successData.nextUpdateIntervalMs.milliseconds
        } else {
            // A non-success status becomes a failed Result whose message carries the status and
            // the response body text.
            throw IOException("Failed to get notifications: ${response.status} | ${response.bodyAsText()}")
        }
    }

    private suspend fun reportNewQuota(quota: QuotaDto?) {
        quota?.let { SdkLogger.i(TAG) { "New quota received: $it" } }
        // The quota callback always runs on the Main dispatcher. A null quota still reaches it as
        // null, but only a non-null quota is logged.
        withContext(Dispatchers.Main) {
            onQuotaUpdated(quota?.toQuota())
        }
    }

    companion object {
        private const val TAG = "InfotainmentClient"
    }
}
