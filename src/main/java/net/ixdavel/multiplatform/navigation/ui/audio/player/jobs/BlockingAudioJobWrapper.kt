/*
 * Wraps another AudioJob so that run blocks the calling thread until the inner job finishes, fails
 * or is canceled, or until ten seconds pass. The wrapper registers itself as the inner job's
 * callback. onDone, onError and cancel each set a shared flag under one lock and wake the waiting
 * thread. After waking, run reports onDone to its own listeners with the last routed device it was
 * given.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.player.jobs

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob

class BlockingAudioJobWrapper(private val audioJob: AudioJob) : AudioJob(audioJob.audioConfig, audioJob.cancelable), AudioJob.Callback {

    private val lock = ReentrantLock()
    private val condition = lock.newCondition()
    private var routedDevice: String? = null
    /**
     * Checked before waiting, so a signal that arrives while the inner job's run is still
     * executing is not lost and run does not sit out the full timeout.
     */
    private var signaled = false

    override val canceled: Boolean
        get() = audioJob.canceled

    override val completed: Boolean
        get() = audioJob.completed

    override fun cancel() {
        GMLog.d("Canceling [$this]")
        audioJob.cancel()

        lock.withLock {
            signaled = true
            condition.signalAll()
        }
    }

    override fun run() {
        audioJob.addCallback(this)
        audioJob.run()

        // Blocks until the wrapped job signals completion or the timeout elapses
        lock.withLock {
            GMLog.d(TAG, "Waiting...until [$audioJob] is done")
            // await also returns on timeout or a spurious wakeup, so run goes on after at most ten
            // seconds whether or not a signal came.
            if (!signaled) condition.await(Companion.MAX_BLOCKING_DURATION_SEC, TimeUnit.SECONDS)
            GMLog.d(TAG, "Done")
        }

        listeners.toList().forEach { it.onDone(routedDevice) }
    }

    override fun onStart() {
        listeners.toList().forEach { it.onStart() }
    }

    override fun onDone(routedDevice: String?) {
        this.routedDevice = routedDevice
        lock.withLock {
            signaled = true
            condition.signalAll()
        }
    }

    override fun onError(exception: Exception) {
        lock.withLock {
            signaled = true
            condition.signalAll()
        }

        listeners.toList().forEach { it.onError(exception) }
    }

    override fun toString() = "BlockingAudioJobWrapper[$audioJob]"

    companion object {
        const val TAG = "BlockingAudioJobWrapper"
        const val MAX_BLOCKING_DURATION_SEC = 10L
    }
}
