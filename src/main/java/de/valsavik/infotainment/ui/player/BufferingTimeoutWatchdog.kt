package de.valsavik.infotainment.ui.player

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Watchdog that monitors playback buffering state and triggers an error if the player remains
 * in BUFFERING state for longer than the configured timeout.
 *
 * The watchdog starts a timeout coroutine whenever playback enters BUFFERING state and cancels
 * it when the player exits BUFFERING (transitions to READY or ENDED), or when explicitly
 * canceled via [cancel].
 *
 * Example usage:
 * ```kotlin
 * val watchdog = BufferingTimeoutWatchdog(timeoutMs = 10_000L) { error ->
 *     // Handle timeout error
 *     showErrorDialog(error)
 * }
 *
 * // In Player.Listener:
 * override fun onPlaybackStateChanged(state: Int) {
 *     watchdog.onPlaybackStateChanged(state)
 * }
 *
 * // When player is released:
 * watchdog.cancel()
 * ```
 *
 * @param timeoutMs The timeout duration in milliseconds before triggering the error callback.
 *                  Defaults to 25 seconds.
 * @param scope The [CoroutineScope] used for launching the timeout coroutine.
 *              Defaults to [MainScope].
 * @param onTimeout Callback invoked when buffering timeout is exceeded, receiving a
 *                  [PlaybackException] with [PlaybackException.ERROR_CODE_TIMEOUT] error code.
 */
class BufferingTimeoutWatchdog(
    private val timeoutMs: Long = DEFAULT_TIMEOUT_MS,
    private val scope: CoroutineScope = MainScope(),
    private val onTimeout: (PlaybackException) -> Unit
) {
    companion object {
        /**
         * Default buffering timeout in milliseconds (25 seconds).
         */
        const val DEFAULT_TIMEOUT_MS = 25_000L
    }

    /**
     * Holds at most one pending timeout. Every state change cancels it first, so jobs never stack
     * up.
     */
    private var timeoutJob: Job? = null

    /**
     * Called when the player's playback state changes.
     *
     * If the player enters [Player.STATE_BUFFERING], a timeout coroutine is started.
     * If the player exits [Player.STATE_BUFFERING] (transitions to READY or ENDED),
     * the timeout coroutine is canceled.
     *
     * @param playbackState The new playback state from [Player.getPlaybackState].
     */
    fun onPlaybackStateChanged(playbackState: Int) {
        // Cancel any existing timeout first
        timeoutJob?.cancel()

        // A repeated STATE_BUFFERING report restarts the full countdown, because the earlier job
        // was cancelled just above.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Start a new timeout coroutine
                // Note: Coroutine will be canceled on the next state change or when cancel() is called
                timeoutJob = scope.launch {
                    // The delay is cancellable. A state change or cancel() during this wait means
                    // onTimeout never runs. With the default, the error fires 25_000 ms after the
                    // last BUFFERING report.
                    delay(timeoutMs)
                    // Timeout exceeded - invoke callback
                    onTimeout(BufferingTimeoutException(timeoutMs))
                }
            }

            else -> {
                // Buffering ended or stopped (READY, ENDED, IDLE)
                // Timeout already canceled above, nothing more to do
            }
        }
    }

    /**
     * Cancels any active timeout coroutine.
     *
     * This is a convenience method that can be called when:
     * - The player is released or stopped
     * - The media source changes
     */
    fun cancel() {
        // Only the job is cancelled, not the scope. A later BUFFERING state still starts a new
        // timeout, and repeated calls do nothing.
        timeoutJob?.cancel()
    }

    /**
     * Exception passed to the timeout callback when buffering timeout is exceeded.
     *
     * Uses [PlaybackException.ERROR_CODE_TIMEOUT] as the error code and includes
     * the configured timeout duration in the error message for diagnostics.
     */
    private class BufferingTimeoutException(timeoutMs: Long) : PlaybackException(
        "Buffering timeout exceeded: ${timeoutMs}ms",
        null,
        PlaybackException.ERROR_CODE_TIMEOUT
    )
}
