/*
 * Keeps at most one active session id in memory. startSession stops any different current session
 * before adopting the given id or a freshly generated one. stopSession clears the id locally and
 * asks the session client to end it, only logging the result.
 */
package net.ixdavel.multiplatform.navigation.routing.session

import net.ixdavel.multiplatform.core.logging.GMLog

public class SimpleSessionRepository(
    private val sessionIdGenerator: SessionIdGenerator,
    private val sessionClient: SessionClient
) : SessionRepository {

    private var sessionId: String? = null

    override fun getSessionId(): String? = sessionId

    /**
     * Passing null or an id other than the current one stops the current session first, while
     * passing the current id keeps it active without stopping it.
     */
    override fun startSession(sessionId: String?): String {
        getSessionId()?.let { currentSessionId ->
            if (currentSessionId != sessionId) {
                stopSession()
            }
        }

        val newSessionId = sessionId ?: sessionIdGenerator.generate()

        if (newSessionId == getSessionId()) {
            GMLog.d("Session [$newSessionId] already active")
        } else {
            GMLog.d("Starting session [$newSessionId]")
        }

        this.sessionId = newSessionId
        return newSessionId
    }

    override fun stopSession() {
        val oldSessionId = getSessionId()
        if (oldSessionId != null) {
            GMLog.d("Stopping session [$oldSessionId]")
            // The id is cleared before the client call, so a failed remote stop still leaves no
            // local session.
            this.sessionId = null
            sessionClient.stopSession(
                oldSessionId,
                object : SessionClient.Callback {
                    override fun onSuccess() {
                        GMLog.d("Session deleted")
                    }

                    override fun onFailed(e: Exception) {
                        GMLog.e(e)
                    }
                })
        }
    }

}
