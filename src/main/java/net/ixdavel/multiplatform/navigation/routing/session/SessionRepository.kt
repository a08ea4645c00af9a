package net.ixdavel.multiplatform.navigation.routing.session

/**
 * Holds the id of the running navigation session.
 */
interface SessionRepository {
    fun getSessionId(): String?

    /**
     * Starts the session with the given id, or with a new id when null.
     * @return the id of the running session
     */
    fun startSession(sessionId: String?): String

    fun stopSession()
}
