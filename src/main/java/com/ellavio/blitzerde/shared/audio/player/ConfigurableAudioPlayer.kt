/*
 * Plays text-to-speech, media URIs and raw resources as audio jobs, one at a time, on a single
 * worker thread that holds at most two waiting jobs. Each play method builds a job through a
 * factory, using the provider's audio configuration when none is given, and hands it to execute.
 * execute drops the job when audio is off, cancels running and queued work when the new priority
 * wins, and wraps the job with callbacks. The wrapper marks itself as the active job when it
 * starts and clears that mark when it ends. Results and errors reach callers on the main thread
 * through the coroutine scope.
 */
package com.ellavio.blitzerde.shared.audio.player

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.ResourcesProvider
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Singleton
public class ConfigurableAudioPlayer
private constructor(
    @param:ApplicationContext private val context: Context,
    private val resourcesProvider: ResourcesProvider,
    private val audioConfigProvider: AudioConfigProvider,
    private val audioStateRepository: AudioStateRepository,
    private val textToSpeechJobFactory: TextToSpeechJobFactory,
    private val mediaPlayerJobFactory: MediaPlayerJobFactory,
    private val scope: CoroutineScope
) : AudioPlayer {

    // Injected constructor; it supplies a MainScope, whose Main dispatcher is where callers'
    // onDone and onError callbacks are launched.
    @Inject
    public constructor(
        @ApplicationContext context: Context,
        resourcesProvider: ResourcesProvider,
        audioConfigProvider: AudioConfigProvider,
        audioStateRepository: AudioStateRepository,
        textToSpeechJobFactory: TextToSpeechJobFactory,
        mediaPlayerJobFactory: MediaPlayerJobFactory
    ) : this(
        context,
        resourcesProvider,
        audioConfigProvider,
        audioStateRepository,
        textToSpeechJobFactory,
        mediaPlayerJobFactory,
        MainScope()
    )

    // Read through the provider on every access, so string lookups and logs use whatever resources
    // and locale the provider holds at call time.
    private val resources: Resources
        get() = resourcesProvider.resources


    init {
        AppLogger.i { "Audio player initialized with [${resources.configuration.locale}] of $resources" }
    }


    // Written on the executor thread when a job starts or ends, and read from callers' threads, so
    // it is volatile. It is null whenever no job is running.
    @Volatile
    private var activeAudioJobWrapper: PrioritizedAudioJobWrapper? = null
        set(value) {
            field = value
            value?.let { AppLogger.d { "Active audio job changed: ${value.audioJob}" } }
        }


    // Capacity 2 plus the one running task means at most three accepted jobs at once. A fourth
    // submission triggers the rejection policy.
    private val queue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue(2)

    private val executor =
        ThreadPoolExecutor(
            /* corePoolSize = */ 1,
            /* maximumPoolSize = */ 1,
            /* keepAliveTime = */ 0,
            /* unit = */ TimeUnit.MILLISECONDS,
            /* workQueue = */ queue,
            /* handler = */ DiscardAndCancelOldestPolicy()
        )

    // When the queue is full, the oldest waiting job is cancelled and its onError is called so its
    // caller is not left waiting. The new task is then submitted again in its place.
    private class DiscardAndCancelOldestPolicy : ThreadPoolExecutor.DiscardOldestPolicy() {
        // Example: A runs while B and C wait, and D arrives without preempting. The offer fails, B
        // is removed, cancelled and sent an error, and D is queued behind C.
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor?) {
            val oldestRunnable = executor?.queue?.peek()
            if (oldestRunnable is PrioritizedAudioJobWrapper) {
                AppLogger.d { "Discarding and canceling oldest job: ${oldestRunnable.audioJob}" }
                executor?.queue?.remove(oldestRunnable)
                oldestRunnable.audioJob.cancel()
                oldestRunnable.onError(Exception("Audio job was canceled"))
                // Removing the oldest task freed a slot, so this re-submission fits. If the
                // executor is shut down, the new task is dropped without any callback.
                executor?.takeIf { !it.isShutdown }?.execute(runnable)
            } else {
                // Any runnable that is not a wrapper falls back to the standard discard-oldest
                // behaviour, which calls no callbacks.
                super.rejectedExecution(runnable, executor)
            }
        }
    }

    // The user setting allows playback during a call. Without it, audio plays only while the
    // system reports no active call. The repository flag must also be on in both cases.
    private val audioEnabled: Boolean
        get() =
            audioStateRepository.audioEnabled &&
                    (PreferenceDelegate.getBoolean(R.string.key_settings_audio_warning_during_call) ||
                            !PreferenceDelegate.getBoolean(R.string.key_settings_audio_warning_during_call) &&
                            !SystemUtils.isInCall(context))


    // Returns false only when audio is disabled. True means the job was accepted; it can still be
    // discarded or cancelled later, and then onError reports it.
    public override fun execute(
        audioJob: AudioJob,
        priority: Long,
        onDone: (PlaybackResult) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean {
        if (!audioEnabled) {
            AppLogger.d { "All sounds disabled" }
            return false
        }

        // Preemption clears the queue as well as the active job, so the new job runs next.
        if (hasHigherPriority(priority, activeAudioJobWrapper)) {
            AppLogger.i {
                "New $audioJob has higher priority[$priority] than currently running $activeAudioJobWrapper -> canceling running job"
            }
            cancelAllAudioJobs()
        }

        val prioritizedAudioTaskWrapper =
            PrioritizedAudioJobWrapper(
                audioJob,
                priority,
                { activeAudioJobWrapper = it },
                {
                    // Clearing the active job before posting onDone means a caller that checks
                    // isAudioJobPlaying from onDone already sees false.
                    activeAudioJobWrapper = null
                    // The wrapper calls this on the executor thread, so the caller's callback is
                    // moved to the main thread.
                    scope.launch(Dispatchers.Main) { onDone(it) }
                },
                {
                    // A waiting job discarded by the rejection policy is not the active one.
                    if (activeAudioJobWrapper?.audioJob === audioJob) activeAudioJobWrapper = null
                    AppLogger.e(TAG) { it.toString() }
                    scope.launch(Dispatchers.Main) { onError(it) }
                }
            )



        // The call returns at once; the job runs later on the single worker thread, or goes
        // through the rejection policy if the queue is full.
        executor.execute(prioritizedAudioTaskWrapper)
        return true
    }

    private fun hasHigherPriority(
        priority: Long,
        audioJobWrapper: PrioritizedAudioJobWrapper?
    ): Boolean {
        // With no active job there is nothing to preempt; the new job simply waits in the queue.
        if (audioJobWrapper == null) return false
        // Up to priority 2 only a strictly higher priority preempts; above that an equal one does too
        return if (priority <= AudioPlayer.PRIORITY_DEFAULT) {
            // Example: an active job with the same priority keeps playing at or below the default,
            // but is preempted by an equal priority above it.
            priority > audioJobWrapper.priority
        } else {
            priority >= audioJobWrapper.priority
        }
    }

    // Only the running job is cancelled; queued jobs still run afterwards.
    public override fun cancelPlayingAudioJob() {
        AppLogger.i { "Canceling playing audio job" }
        activeAudioJobWrapper?.audioJob?.cancel()
    }

    public override fun cancelAllAudioJobs() {
        AppLogger.i { "Canceling all audio jobs" }
        // The queue is copied before it is cleared so the removed jobs can still be cancelled.
        // Once cleared, they never reach the worker.
        val enqueuedTasks = queue.toTypedArray()
        queue.clear()

        enqueuedTasks.forEach { if (it is PrioritizedAudioJobWrapper) it.audioJob.cancel() }

        activeAudioJobWrapper?.audioJob?.cancel()
    }

    // True only while a job is active and reports that it has not completed. With no active job it
    // is false.
    public override val isAudioJobPlaying: Boolean
        get() = activeAudioJobWrapper?.audioJob?.completed == false

    public override fun playTextToSpeech(
        @StringRes resId: Int,
        audioConfig: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        onDone: (PlaybackResult) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean {
        // The string is resolved in the current locale before the job is built, so a later locale
        // change does not alter it.
        val message = resources.getString(resId)
        AppLogger.i(TAG) { "Loaded [$message] for Locale[${resources.configuration.locale}] $resources" }
        return playTextToSpeech(
            message,
            audioConfig,
            cancelable,
            priority,
            onDone,
            onError
        )
    }

    public override fun playTextToSpeech(
        text: String,
        audioConfig: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        onDone: (PlaybackResult) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean {
        AppLogger.i(TAG) { "playTextToSpeech [$text][$priority] with $audioConfig" }
        // A null config falls back to the provider's config, read at call time.
        return execute(
            audioJob =
                textToSpeechJobFactory.create(
                    text,
                    audioConfig ?: audioConfigProvider.getAudioConfig(),
                    cancelable
                ),
            priority,
            onDone,
            onError
        )
    }

    // Nothing here catches exceptions from the job factory, so an error while the job is being
    // created reaches the caller before anything is queued.
    @Throws(IOException::class)
    public override fun playAudioFile(
        uri: Uri,
        audioConfig: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        onDone: (PlaybackResult) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean {
        AppLogger.i(TAG) { "playAudioFile [$uri][$priority] with $audioConfig" }
        return execute(
            mediaPlayerJobFactory.create(
                uri,
                audioConfig ?: audioConfigProvider.getAudioConfig(),
                cancelable
            ),
            priority,
            onDone,
            onError
        )
    }

    // Like playAudioFile, but the media job is built from a raw resource id instead of a URI.
    public override fun playRawResource(
        @RawRes resId: Int,
        audioConfig: AudioConfig?,
        cancelable: Boolean,
        priority: Long,
        onDone: (PlaybackResult) -> Unit,
        onError: (Exception) -> Unit
    ): Boolean {
        AppLogger.i(TAG) { "Playing raw resource [$resId][$priority] with ${audioConfig ?: "no specific config"}" }

        return execute(
            mediaPlayerJobFactory.create(
                resId,
                audioConfig ?: audioConfigProvider.getAudioConfig(),
                cancelable
            ),
            priority,
            onDone,
            onError
        )
    }

    // The runnable placed in the executor queue. It carries the priority and callbacks that the
    // rejection policy and cancelAllAudioJobs use.
    private data class PrioritizedAudioJobWrapper(
        val audioJob: AudioJob,
        val priority: Long,
        val onStart: (PrioritizedAudioJobWrapper) -> Unit,
        val onDone: (PlaybackResult) -> Unit,
        val onError: (Exception) -> Unit
    ) : Runnable {
        /**
         * runBlocking keeps the only worker thread busy until the job's suspend execution ends.
         * That is what makes playback strictly sequential.
         */
        override fun run() = runBlocking {
            AppLogger.d { "$audioJob starting..." }
            // The active job is recorded before playback starts, so priority checks made during
            // playback compare against it.
            onStart(this@PrioritizedAudioJobWrapper)
            val startMark = TimeSource.Monotonic.markNow()

            val result = audioJob.execute().onSuccess { onDone(it) }
            // A failure's throwable is wrapped in an Exception for the caller's onError, which
            // runs on the main thread.
            result.onFailure { onError(Exception(it)) }


            // The elapsed time covers only the job's own execution, not the time it waited in the
            // queue.
            val elapsed = startMark.elapsedNow()
            AppLogger.d { "$audioJob took ${elapsed.inWholeMilliseconds}ms" }
        }
    }

    private companion object {
        const val TAG = "ConfigurableAudioPlayer"
    }
}
