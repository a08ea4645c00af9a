package net.ixdavel.multiplatform.navigation.routing.session

/**
 * Tells the routing service that a session ended.
 */
interface SessionClient {

    interface Callback {
        fun onSuccess()

        fun onFailed(e: Exception)
    }

    fun stopSession(sessionId: String, callback: Callback?)
}
