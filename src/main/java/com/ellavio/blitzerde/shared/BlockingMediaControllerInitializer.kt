/*
 * Turns media3's callback-based MediaController build into a suspend call that resumes with the
 * ready controller or throws its build error. If the caller is cancelled, the build future is
 * released.
 */
package com.ellavio.blitzerde.shared

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BlockingMediaControllerInitializer(
    private val context: Context,
    private val listener: Player.Listener? = null
) {
    suspend fun init(sessionToken: SessionToken): MediaController =
        suspendCancellableCoroutine { continuation ->
            val controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
            // With the direct executor, this callback runs on whatever thread completes the
            // future.
            controllerFuture.addListener({
                try {
                    AppLogger.d { "MediaController created successfully." }
                    // get() rethrows a build failure, and the catch then forwards it to the
                    // suspended caller.
                    val controller = controllerFuture.get()
                    listener?.also(controller::addListener)
                    continuation.resume(controller)
                } catch (e: Exception) {
                    AppLogger.e { "Failed to create MediaController: $e" }
                    continuation.resumeWithException(e)
                }
            }, MoreExecutors.directExecutor())
            // Releasing the future also releases the controller if it was already built.
            continuation.invokeOnCancellation { MediaController.releaseFuture(controllerFuture) }
        }
}
