/*
 * Wraps an AudioJob so that run() blocks the calling thread until the wrapped job finishes, fails
 * or is canceled, or until ten seconds pass. The wrapper registers itself as the inner job's
 * callback and then runs that job. When the inner job calls onDone or onError, or when cancel is
 * called, the shared signaled flag is set and the waiter is woken under one lock. After waking,
 * run passes onDone and the routed device stored by the inner job to its own listeners, while
 * onStart and onError are forwarded as they arrive.
 */
package com.ellavio.blitzerde.shared.audio.player.jobs

import com.ellavio.blitzerde.shared.audio.player.AudioJob
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class BlockingAudioJobWrapper(private val audioJob: AudioJob) :
    AudioJob(audioJob.audioConfig, audioJob.cancelable), AudioJob.Callback {

    private val lock = ReentrantLock()
    private val condition = lock.newCondition()
    private var routedDevice: String? = null
    private var signaled = false


    override fun cancel() {
        AppLogger.i { "Canceling [$this]" }
        audioJob.cancel()
        lock.withLock {
            signaled = true
            condition.signalAll()
        }
    }

    override val canceled: Boolean
        get() = audioJob.canceled

    override val completed: Boolean
        get() = audioJob.completed

    override fun run() {
        audioJob.addCallback(this)
        audioJob.run()
        lock.withLock {
            AppLogger.i(TAG) { "Waiting...until [$audioJob] is done" }
            // Checking signaled first stops a completion that arrived during audioJob.run() from
            // being missed, which would leave the wait running for the full timeout.
            if (!signaled) condition.await(MAX_BLOCKING_DURATION_SEC, TimeUnit.SECONDS)
            AppLogger.i(TAG) { "Done [$audioJob]" }
        }
        listeners.forEach {
            it.onDone(routedDevice)
        }
    }

    override fun onStart() {
        listeners.forEach {
            it.onStart()
        }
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
        listeners.forEach {
            it.onError(exception)
        }
    }

    override fun toString(): String {
        return "BlockingAudioJobWrapper[$audioJob]"
    }

    companion object {
        const val TAG = "BlockingAudioJobWrapper"
        const val MAX_BLOCKING_DURATION_SEC = 10L
    }
}
