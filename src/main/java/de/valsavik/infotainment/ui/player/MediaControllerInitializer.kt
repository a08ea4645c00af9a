/*
 * Gives callers a MediaController bound to PlaybackService's session as a suspend call, bridging
 * Media3's future-based connection API to coroutines. The session token is fixed when the object
 * is built. Each initMediaController call builds a new controller and attaches the shared listener
 * before handing it back. If the coroutine is cancelled, the pending future is released, and a
 * controller that arrives late is released too.
 */
package de.valsavik.infotainment.ui.player

import android.content.ComponentName
import android.content.Context

import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.google.common.util.concurrent.MoreExecutors

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class MediaControllerInitializer(
    private val context: Context,
    val listener: Player.Listener
) {
    private val sessionToken = SessionToken(context, ComponentName(context, PlaybackService::class.java))

    suspend fun initMediaController(): MediaController = suspendCancellableCoroutine { continuation ->
        val controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
        // The callback runs on whichever thread completes the future, since the executor runs it
        // directly.
        controllerFuture.addListener(
            {
                try {
                    AppLogger.d { "MediaController created successfully." }
                    val controller = controllerFuture.get()
                    controller.addListener(listener)

                    // If the coroutine was cancelled before this resume, the onCancellation block
                    // releases the new controller so it does not outlive the caller.
                    continuation.resume(controller) { controller.release() }

                } catch (e: Exception) {
                    AppLogger.e { "Failed to create MediaController: $e" }
                    continuation.resumeWithException(e)
                }
            },
            MoreExecutors.directExecutor()
        )
        // releaseFuture cancels a pending connection or releases a controller that was already
        // built.
        continuation.invokeOnCancellation { MediaController.releaseFuture(controllerFuture) }
    }
}
