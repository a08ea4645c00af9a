/*
 * Declares the contract for playing audio from a file URI, an asset name, a raw resource or
 * text-to-speech given as a string or resource id. Each play call takes an optional AudioConfig, a
 * cancelable flag, a priority and an optional AudioJob.Callback, and returns a Boolean. A prepared
 * AudioJob can also be passed straight to execute, and the playing job can be queried or
 * cancelled.
 */
package net.ixdavel.multiplatform.navigation.ui.audio.player

import android.net.Uri

import java.io.IOException

import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig

interface AudioPlayer {

    companion object {

        /**
         * The PRIORITY_DEFAULT will be used if no priority is provided explicitly.
         */
        const val PRIORITY_DEFAULT: Long = 2

        /**
         * The four priority constants are plain Long values running from 0 for NONE up to 3 for
         * HIGH, with DEFAULT at 2.
         */
        const val PRIORITY_HIGH: Long = 3

        const val PRIORITY_LOW: Long = 1

        const val PRIORITY_NONE: Long = 0
    }

    /**
     * Only the file, asset and raw-resource variants declare IOException; the text-to-speech
     * variants do not.
     */
    @Throws(IOException::class)
    fun playAudioFile(
        uri: Uri,
        config: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        callback: AudioJob.Callback? = null
    ): Boolean

    @Throws(IOException::class)
    fun playAsset(
        assetName: String,
        config: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        callback: AudioJob.Callback? = null
    ): Boolean

    @Throws(IOException::class)
    fun playRawResource(
        resId: Int,
        config: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        callback: AudioJob.Callback? = null
    ): Boolean

    fun playTextToSpeech(
        text: String,
        config: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        callback: AudioJob.Callback? = null
    ): Boolean

    fun playTextToSpeech(
        resId: Int,
        config: AudioConfig? = null,
        cancelable: Boolean = true,
        priority: Long = PRIORITY_DEFAULT,
        callback: AudioJob.Callback? = null
    ): Boolean

    fun isAudioJobPlaying(): Boolean

    fun execute(audioJob: AudioJob, priority: Long = PRIORITY_DEFAULT): Boolean

    fun cancelPlayingAudioJob(): Boolean
}
