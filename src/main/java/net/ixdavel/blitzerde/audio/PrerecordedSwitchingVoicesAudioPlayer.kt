/*
 * Wraps another AudioPlayer, logging each call and passing it through unchanged, except that
 * speaking a string resource can be swapped for a prerecorded raw recording. That swap happens
 * only when the warning sound selection preference equals PRERECORED and the resource is one of
 * seven known announcements. Otherwise the string is resolved through the context and spoken by
 * the text overload, which delegates to the wrapped player.
 */
package net.ixdavel.blitzerde.audio

import android.content.Context
import android.net.Uri
import java.io.IOException
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.preferences.WarningSoundSelection
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class PrerecordedSwitchingVoicesAudioPlayer(
        private val contextProvider: ContextProvider,
        private val audioPlayer: AudioPlayer
) : AudioPlayer {

    /**
     * The context is fetched from the provider on each access rather than stored.
     */
    private val context: Context
        get() = contextProvider.context

    /**
     * The wrapped player's result is returned as is.
     */
    override fun execute(audioJob: AudioJob, priority: Long): Boolean {
        GMLog.i(TAG, "Playing audio job [$audioJob] with ${audioJob.audioConfig}")
        return audioPlayer.execute(audioJob, priority)
    }

    override fun cancelPlayingAudioJob(): Boolean {
        return audioPlayer.cancelPlayingAudioJob()
    }

    override fun isAudioJobPlaying(): Boolean {
        return audioPlayer.isAudioJobPlaying()
    }

    @Throws(IOException::class)
    override fun playAsset(assetName: String, config: AudioConfig?,
                           cancelable: Boolean, priority: Long,
                           callback: AudioJob.Callback?): Boolean {
        GMLog.i(TAG, "playAsset [$assetName][$priority] with $config")
        return audioPlayer.playAsset(
                assetName, config, cancelable, priority, callback
        )
    }

    @Throws(IOException::class)
    override fun playAudioFile(
            uri: Uri, config: AudioConfig?,
            cancelable: Boolean, priority: Long,
            callback: AudioJob.Callback?
    ): Boolean {
        GMLog.i(TAG, "playAudioFile [$uri][$priority] with $config")
        return audioPlayer.playAudioFile(
                uri, config, cancelable, priority, callback
        )
    }

    override fun playRawResource(
            resId: Int, config: AudioConfig?,
            cancelable: Boolean, priority: Long,
            callback: AudioJob.Callback?
    ): Boolean {
        GMLog.i(TAG, "playAudioFile [$resId][$priority] with $config")
        return audioPlayer.playRawResource(
                resId, config, cancelable, priority, callback
        )
    }

    override fun playTextToSpeech(resId: Int, config: AudioConfig?,
                                  cancelable: Boolean, priority: Long,
                                  callback: AudioJob.Callback?): Boolean {

        // Maps the seven known announcement strings to their recordings, for example
        // voice_announcement_mini_app_activated to R.raw.voice_mini_app_activated. Any other id
        // yields null.
        val prerecordedResId = when {

            resId == R.string.voice_announcement_location_found -> {

                R.raw.voice_announcement_location_found
            }

            resId == R.string.voice_announcement_app_runs_in_background -> {

                R.raw.voice_announcement_app_runs_in_background
            }

            resId == R.string.voice_enable_location_services -> {

                R.raw.voice_enable_location_services
            }

            resId == R.string.voice_announcement_location_inaccurate -> {

                R.raw.voice_announcement_location_inaccurate
            }

            resId == R.string.voice_announcement_mini_app_activated -> {

                R.raw.voice_mini_app_activated
            }

            resId == R.string.android_voice_announcement_auto_close -> {

                R.raw.android_auto_close_voice_notification
            }

            resId == R.string.voice_announcement_startup -> {

                R.raw.voice_announcement_startup
            }

            else -> null
        }

        // The preference is read on every call, so a changed setting applies to the next
        // announcement. With any other selection the result is null, even for a mapped id.
        val audioRes: Int? = when {

            PreferenceDelegate.getInt(
                    R.string.key_settings_audio_warning_sound_selection
            ) == WarningSoundSelection.PRERECORED.value -> {

                prerecordedResId
            }

            else -> null
        }

        // Example: with PRERECORED selected and resId voice_announcement_startup,
        // R.raw.voice_announcement_startup is played. With another selection, or with an unmapped
        // id, the text is fetched with getString and spoken instead.
        return when {

            audioRes != null -> {

                GMLog.d("Using prerecorded audio for [${context.getString(resId)}]")
                // This goes through this class's own playRawResource, so the call is logged before
                // it reaches the wrapped player.
                playRawResource(audioRes, config, cancelable, priority, callback)
            }

            else -> {

                // The text overload is used, so the wrapped player never receives the resource-id
                // form of the call.
                playTextToSpeech(context.getString(resId), config, cancelable, priority, callback)
            }
        }
    }

    override fun playTextToSpeech(text: String, config: AudioConfig?,
                                  cancelable: Boolean, priority: Long,
                                  callback: AudioJob.Callback?): Boolean {
        GMLog.i(TAG, "playTextToSpeech [$text][$priority] with $config")
        return audioPlayer.playTextToSpeech(
                text, config, cancelable, priority, callback
        )
    }

    /**
     * Every log call in this class uses this tag except the prerecorded-audio debug message.
     */
    private companion object {
        const val TAG = "PrerecordedSwitchingVoicesAudioPlayer"
    }
}
