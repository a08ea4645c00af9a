/*
 * Supplies the audio configuration provider, the text-to-speech handler and the audio player as
 * Dagger singletons. The player provider takes the other two as inputs and builds a media player
 * handler from a set of interceptors chosen by API level and device maker. It then initializes the
 * shared AudioComponent with that handler, the context and two boolean preferences. Finally it
 * wraps the AudioComponent's resulting player so prerecorded voices can replace some spoken
 * announcements.
 */
package net.ixdavel.blitzerde.audio

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.audio.config.PreferencesAudioConfigProvider
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.audio.AudioComponent
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider
import net.ixdavel.multiplatform.navigation.ui.audio.media.InterceptingMediaPlayerHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.balance.BalanceAdjustingInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.bluetooth.BluetoothHeadsetConnectionInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus.Api26AudioFocusHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus.AudioFocusInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus.DeprecatedAudioFocusHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.output.OutputTypeInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.output.SamsungApi29AndLowerOutputTypeInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.volume.VolumeAdjustingInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.tts.AndroidTextToSpeechHandler
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

@Module
class AudioModule {

    @Provides
    @Singleton
    fun providesAudioConfigProvider(contextProvider: ContextProvider): AudioConfigProvider {

        return PreferencesAudioConfigProvider(contextProvider)
    }

    @Provides
    @Singleton
    fun providesAudioPlayer(contextProvider: ContextProvider,
                            audioConfigProvider: AudioConfigProvider,
                            textToSpeechHandler: TextToSpeechHandler
    ): AudioPlayer {

        val audioComponent = AudioComponent

        // The application context is used because the result lives for the singleton's whole
        // lifetime, not that of a single activity.
        val context = contextProvider.context.applicationContext

        val mediaPlayerHandler = createMediaPlayerHandler(context)

        // Both flags are read once here, so they hold the preference values from the time the
        // singleton is first built.
        val discardJobOnPlaySelected = PreferenceDelegate.getBoolean(
                R.string.key_settings_stop_audio_on_headset_disconnect, true
        )
        val stopBtScoWithoutAudioJob = PreferenceDelegate.getBoolean(
                R.string.key_settings_stop_bt_sco_without_audio_job, true
        )
        audioComponent.init(
                context,
                audioConfigProvider,
                mediaPlayerHandler,
                textToSpeechHandler,
                stopBtScoWithoutAudioJob,
                discardJobOnPlaySelected
        )

        // The player is read from AudioComponent only after init has been given the handler and
        // settings above.
        return PrerecordedSwitchingVoicesAudioPlayer(contextProvider, audioComponent.audioPlayer)
    }

    @Provides
    @Singleton
    fun providesTextToSpeechHandler(
            contextProvider: ContextProvider,
            localeProvider: LocaleProvider
    ): TextToSpeechHandler {

        // Recordings go under the app's external files directory. If getExternalFilesDir returns
        // null, the string template renders it as the text null in the path.
        return AndroidTextToSpeechHandler(
                "${contextProvider.context.getExternalFilesDir(null)}/voice_notifications/"
        ).apply {

            // The locale is taken once, when the handler is created.
            defaultLocale = localeProvider.locale
        }
    }

    private fun createMediaPlayerHandler(context: Context): InterceptingMediaPlayerHandler {

        val outputTypeInterceptor = getOutputTypeInterceptor(context)

        // API 26 (Android O) and above use the Api26 focus handler and older versions use the
        // deprecated one; both sit in the same AudioFocusInterceptor.
        val audioFocusInterceptor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioFocusInterceptor(
                Api26AudioFocusHandler(context)
            )

        } else {

            AudioFocusInterceptor(
                DeprecatedAudioFocusHandler(context)
            )
        }

        val volumeInterceptor = VolumeAdjustingInterceptor(context)
        val balanceInterceptor = BalanceAdjustingInterceptor()

        // Only used below Api 28
        val bluetoothHeadsetConnectionInterceptor = BluetoothHeadsetConnectionInterceptor(context).let {
            // The interceptor is always constructed but kept only below API 28 (Android P). On
            // newer versions null is returned, and setOfNotNull below drops it.
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {

                    it
                }

                else -> {

                    null
                }
            }
        }

        // Logs each prepare and release with its audio config under a fixed tag.
        val actionLoggingInterceptor = object : InterceptingMediaPlayerHandler.Interceptor {
            val tag = "InterceptingMediaPlayerHandler"

            override fun onPrepare(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
                GMLog.i(tag, "onPrepare: $audioConfig")
            }

            override fun onRelease(mediaPlayer: MediaPlayer, audioConfig: AudioConfig) {
                GMLog.i(tag, "onRelease: $audioConfig")
            }
        }

        // setOfNotNull drops the null bluetooth entry on API 28 and up, giving five interceptors
        // there and six below. The resulting set iterates in the listed order.
        val interceptors = setOfNotNull(
                outputTypeInterceptor,
                audioFocusInterceptor,
                volumeInterceptor,
                balanceInterceptor,
                bluetoothHeadsetConnectionInterceptor,
                actionLoggingInterceptor
        )

        return InterceptingMediaPlayerHandler(
                context,
                interceptors
        )
    }

    /**
     * Samsung devices at API 29 (Android Q) or lower get the Samsung-specific interceptor. The
     * manufacturer match against lowercase samsung is exact and case-sensitive.
     */
    private fun getOutputTypeInterceptor(context: Context) =
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && Build.MANUFACTURER == "samsung") {
            SamsungApi29AndLowerOutputTypeInterceptor(context)
        } else {
            OutputTypeInterceptor(context)
        }
}
