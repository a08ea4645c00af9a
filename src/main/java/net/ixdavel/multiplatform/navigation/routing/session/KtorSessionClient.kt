package net.ixdavel.multiplatform.navigation.routing.session

import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Ends sessions with a DELETE of session/{sessionId} on the routing service; the callback runs on
 * the main thread.
 */
class KtorSessionClient(
    private val httpClient: HttpClient,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : SessionClient {

    override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
        scope.launch {
            try {
                httpClient.delete("$SESSION_PATH/$sessionId")
                callback?.onSuccess()
            } catch (e: Exception) {
                callback?.onFailed(e)
            }
        }
    }

    private companion object {
        const val SESSION_PATH = "session"
    }
}
