package com.ellavio.blitzerde.shared.audio.player

import android.net.Uri
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import java.io.IOException

/**
 * Each play method returns whether the request was accepted, not whether playback worked. The
 * outcome arrives later through onDone or onError.
 */
interface AudioPlayer {
    /**
     * Requests execution of a raw resource
     *
     * @param resId Id of the raw resource
     * @param cancelable Whether the job can be canceled if a new job with higher priority submitted
     * @param priority Priority of the job
     * @param onDone Callback is called, when the job has been executed successfully
     * @param onError Callback is called, when the job errors on execution
     * @return was the execution request successfully received
     */
    fun playRawResource(
        @RawRes resId: Int,
        audioConfig: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        onDone: (PlaybackResult) -> Unit = {},
        onError: (Exception) -> Unit = {},
    ): Boolean

    /**
     * Requests execution of an audio resource
     *
     * @param text Text to be read
     * @param cancelable Whether the job can be canceled if a new job with higher priority submitted
     * @param priority Priority of the job
     * @param onDone Callback is called, when the job has been executed successfully
     * @param onError Callback is called, when the job errors on execution
     * @return was the execution request successfully received
     */
    fun playTextToSpeech(
        text: String,
        audioConfig: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        onDone: (PlaybackResult) -> Unit = {},
        onError: (Exception) -> Unit = {},
    ): Boolean

    /**
     * Requests execution of an audio resource
     *
     * @param resId Text to be read as string res id
     * @param cancelable Whether the job can be canceled if a new job with higher priority submitted
     * @param priority Priority of the job
     * @param onDone Callback is called, when the job has been executed successfully
     * @param onError Callback is called, when the job errors on execution
     * @return was the execution request successfully received
     */
    fun playTextToSpeech(
        @StringRes resId: Int,
        audioConfig: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        onDone: (PlaybackResult) -> Unit = {},
        onError: (Exception) -> Unit = {},
    ): Boolean

    /**
     * Requests execution of an audio resource
     *
     * @param uri Uri of the audio file
     * @param cancelable Whether the job can be canceled if a new job with higher priority submitted
     * @param priority Priority of the job
     * @param onDone Callback is called, when the job has been executed successfully
     * @param onError Callback is called, when the job errors on execution
     * @return was the execution request successfully received
     *
     */
    @Throws(IOException::class)
    fun playAudioFile(
        uri: Uri,
        audioConfig: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        onDone: (PlaybackResult) -> Unit = {},
        onError: (Exception) -> Unit = {},
    ): Boolean

    /**
     * Requests execution of a custom audio job
     *
     * @param audioJob Audio job to execute
     * @param priority Priority of the job
     * @param onDone Callback is called, when the job has been executed successfully
     * @param onError Callback is called, when the job errors on execution
     * @return was the execution request successfully received
     *
     */
    fun execute(
        audioJob: AudioJob,
        priority: Long = PRIORITY_DEFAULT,
        onDone: (PlaybackResult) -> Unit = {},
        onError: (Exception) -> Unit = {},
    ): Boolean

    /**
     * Cancel currently playing audio job
     */
    fun cancelPlayingAudioJob()

    /**
     * Cancel all audio jobs, that are still in the queue.
     */
    fun cancelAllAudioJobs()

    /**
     * Is there a job that is currently playing?
     *
     * @return Whether a job is currently playing
     */
    val isAudioJobPlaying: Boolean

    /**
     * A job with PRIORITY_HIGH (3) outranks one with the default (2), and PRIORITY_NONE (0) ranks
     * below everything.
     */
    companion object {
        // Priorities, lower value has less priority compared to higher.
        const val PRIORITY_NONE = 0L
        const val PRIORITY_LOW = 1L
        /**
         * Every request method uses this when no priority is given.
         */
        const val PRIORITY_DEFAULT = 2L
        const val PRIORITY_HIGH = 3L
    }
}
