/*
 * Plays navigation audio, either text-to-speech or media from a URI, raw resource or asset, on one
 * executor thread. A request is admitted only when audio is enabled in the current config and its
 * priority is at least that of the unfinished last job. The play methods build a job with a
 * factory, attach the callback and pass it to execute. execute cancels earlier cancelable jobs and
 * launches the wrapped job on the single-thread dispatcher. The started wrapper is kept as
 * lastAudioJob for priority checks, cancellation and the playing query, and weakly in audioJobs so
 * later requests can cancel it.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.player

import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider
import net.ixdavel.multiplatform.navigation.ui.audio.media.MediaPlayerJobFactory
import net.ixdavel.multiplatform.navigation.ui.audio.player.jobs.BlockingAudioJobWrapper
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechJobFactory

/**
 * execute replaces the scope's dispatcher with the single-thread dispatcher, so the scope only
 * decides the lifetime of launched jobs.
 */
class ConfigurableAudioPlayer(
    private val context: Context,
    private val audioConfigProvider: AudioConfigProvider,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : AudioPlayer {
    private data class LastAudioJob(
        val audioJob: AudioJob,
        val priority: Long
    )

    /**
     * It is written on the executor thread once a queued job starts and read from callers'
     * threads. A request arriving before that start is checked against the previous job.
     */
    @Volatile
    private var lastAudioJob: LastAudioJob? = null

    private val audioEnabled: Boolean
        get() = audioConfigProvider.audioConfig.enabled

    /**
     * One thread and a queue of one task: while A runs, B waits. If C then arrives, B is
     * discarded, never starts and is never recorded, and C runs after A.
     */
    private val singleThreadContext: ExecutorCoroutineDispatcher =
        ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(1),
            ThreadPoolExecutor.DiscardOldestPolicy()
        ).asCoroutineDispatcher()

    // keep weak references of all audio jobs added to be able to cancel them if not completed or to remove them asap
    private val audioJobs = mutableListOf<WeakReference<AudioJob>>()
    /**
     * Cancels each unfinished cancelable job still referenced and drops its reference. It iterates
     * a copy taken under the lock, so cancel is never called while holding audioJobs.
     */
    private fun stopPreviousCancelableJobs() {
        synchronized(audioJobs) { audioJobs.toList() }.forEach { reference ->
            var previousAudioJob: WeakReference<AudioJob>? = reference
            val asyncAudioJob = previousAudioJob?.get()
            // Non-cancelable jobs are left in the list.
            if (asyncAudioJob != null && !asyncAudioJob.cancelable) {
                // Clearing the local reference skips both cancel and removal for this entry.
                previousAudioJob = null
            }
            previousAudioJob?.let { reference ->
                reference.get()?.let { job ->
                    if (!job.completed) {
                        job.cancel()
                        GMLog.d("Canceling $job")
                    }
                }
                // The reference is dropped whether the job was cancelled, had already completed or was collected.
                synchronized(audioJobs) { audioJobs.remove(reference) }
            }
        }
    }

    /**
     * Returns false without running anything when audio is off or the priority is too low.
     * Otherwise it returns true as soon as the job is queued, before it starts.
     */
    override fun execute(audioJob: AudioJob, priority: Long): Boolean {
        if (!audioEnabled) {
            GMLog.d("All sounds disabled")
            return false
        } else if (!hasHigherPriority(lastAudioJob, priority)) {
            GMLog.d("Higher priority job[${lastAudioJob?.priority}] running -> skipping new job[$priority]")
            return false
        }

        // Runs on the caller's thread before launching. A job still waiting in the executor queue
        // is not yet in audioJobs, so it is not cancelled here.
        stopPreviousCancelableJobs()
        scope.launch(context = singleThreadContext) {
            val wrapper = BlockingAudioJobWrapper(audioJob)
            lastAudioJob = LastAudioJob(wrapper, priority)
            synchronized(audioJobs) { audioJobs.add(WeakReference(wrapper)) }
            GMLog.d("Executing $wrapper with priority[$priority]")
            // The executor's only thread runs this, so the next queued task begins only after run
            // returns.
            wrapper.run()
        }
        return true
    }

    private fun hasHigherPriority(
        lastAudioJob: LastAudioJob?,
        priority: Long
    ): Boolean {
        if (lastAudioJob == null) return true
        GMLog.d("$lastAudioJob, nextJobPriority[$priority]")

        // A completed last job never blocks, whatever its priority.
        if (lastAudioJob.audioJob.completed) {
            return true
        } else if (priority >= lastAudioJob.priority) {
            return true
        }
        return false
    }

    /**
     * Cancels the last started job whether or not it is cancelable. Returns true whenever one was
     * recorded, even if it had already completed.
     */
    override fun cancelPlayingAudioJob(): Boolean {
        lastAudioJob?.audioJob?.let {
            it.cancel()
            return true
        }
        return false
    }

    /**
     * False before any job has started. A job still waiting in the queue is not seen, because
     * lastAudioJob still holds the previous one.
     */
    override fun isAudioJobPlaying(): Boolean {
        lastAudioJob?.audioJob?.let {
            if (!it.completed) {
                return true
            }
        }
        return false
    }

    override fun playTextToSpeech(
        text: String,
        config: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        callback: AudioJob.Callback?
    ): Boolean {
        // A null config falls back to the provider's current config. The job is built even when
        // execute later refuses it.
        val job = TextToSpeechJobFactory.create(
            context,
            text,
            config ?: audioConfigProvider.audioConfig,
            cancelable
        )
        // Attached before execute, so the callback is in place before the job can start on the
        // executor thread.
        callback?.let { job.addCallback(it) }
        return execute(job, priority)
    }

    override fun playTextToSpeech(
        @StringRes
        resId: Int,
        config: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        callback: AudioJob.Callback?
    ): Boolean {
        // The string is resolved on the caller's thread, then handled exactly like plain text.
        return playTextToSpeech(
            text = context.getString(resId),
            config = config,
            cancelable = cancelable,
            priority = priority,
            callback = callback
        )
    }

    override fun playAudioFile(
        uri: Uri,
        config: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        callback: AudioJob.Callback?
    ): Boolean {
        // Same flow as text-to-speech, using the media factory for the URI.
        val job = MediaPlayerJobFactory.create(
            context,
            uri,
            config ?: audioConfigProvider.audioConfig,
            cancelable
        )
        callback?.let { job.addCallback(it) }
        return execute(job, priority)
    }

    override fun playRawResource(
        @RawRes
        resId: Int,
        config: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        callback: AudioJob.Callback?
    ): Boolean {
        val job = MediaPlayerJobFactory.create(
            context,
            resId,
            config ?: audioConfigProvider.audioConfig, cancelable
        )
        callback?.let { job.addCallback(it) }
        return execute(job, priority)
    }

    override fun playAsset(
        assetName: String,
        config: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        callback: AudioJob.Callback?
    ): Boolean {
        val job = MediaPlayerJobFactory.create(
            context,
            assetName,
            config ?: audioConfigProvider.audioConfig, cancelable
        )
        callback?.let { job.addCallback(it) }
        return execute(job, priority)
    }
}
