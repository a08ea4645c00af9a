/*
 * Builds one process-wide audio player and exposes it, together with its config, through companion
 * getters. init passes a media player handler and a text-to-speech handler to the job factories,
 * creates a ConfigurableAudioPlayer from the config provider, and can register two receivers for
 * Bluetooth headset audio-state broadcasts. Only the first init call does this work; later calls
 * log a warning and ignore their arguments. init must run before audioPlayer or audioConfig is
 * read, because both go through a lateinit instance. The default media handler is a set of
 * interceptors chosen by API level and manufacturer.
 */
package net.ixdavel.multiplatform.navigation.ui.audio

import android.bluetooth.BluetoothHeadset
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider
import net.ixdavel.multiplatform.navigation.ui.audio.media.InterceptingMediaPlayerHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.MediaPlayerHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.MediaPlayerJobFactory
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.balance.BalanceAdjustingInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.bluetooth.BluetoothHeadsetConnectionInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus.Api26AudioFocusHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus.AudioFocusInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.focus.DeprecatedAudioFocusHandler
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.output.OutputTypeInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.output.SamsungApi29AndLowerOutputTypeInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.media.interceptor.volume.VolumeAdjustingInterceptor
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.player.ConfigurableAudioPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.tts.AndroidTextToSpeechHandler
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechJobFactory

class AudioComponent private constructor(
    context: Context,
    private val audioConfigProvider: AudioConfigProvider,
    mediaPlayerHandler: MediaPlayerHandler,
    textToSpeechHandler: TextToSpeechHandler
) {
    /**
     * Reached from outside through the companion getter, which forwards to the single instance.
     */
    internal val audioPlayer: AudioPlayer

    init {
        // The handlers are given to the factories instead of being stored here; the player never
        // receives them directly.
        MediaPlayerJobFactory.setMediaPlayerHandler(mediaPlayerHandler)
        TextToSpeechJobFactory.setTextToSpeechHandler(textToSpeechHandler)

        audioPlayer = ConfigurableAudioPlayer(context, audioConfigProvider)
    }

    companion object {
        /**
         * Reading this before init has run throws UninitializedPropertyAccessException, and so do
         * the audioPlayer and audioConfig getters.
         */
        private lateinit var INSTANCE: AudioComponent

        val audioPlayer: AudioPlayer
            get() = INSTANCE.audioPlayer

        val audioConfig: AudioConfig
            get() = INSTANCE.audioConfigProvider.audioConfig

        @JvmOverloads
        fun init(
            context: Context,
            audioConfigProvider: AudioConfigProvider = object : AudioConfigProvider {
                override val audioConfig = AudioConfig(
                    desiredOutputType = AudioConfig.OutputType.DEVICE,
                    audioStream = AudioManager.STREAM_MUSIC
                )
            },
            mediaPlayerHandler: MediaPlayerHandler = createMediaPlayerHandler(context),
            textToSpeechHandler: TextToSpeechHandler = AndroidTextToSpeechHandler(context),
            stopBluetoothScoWhenNoAudioJobPlays: Boolean = true,
            stopAudioJobOnDisconnectBluetoothHeadset: Boolean = true
        ) {
            // On the first call, the text-to-speech handler is initialized before the component is
            // built. That happens only once; a handler passed in a later call is never
            // initialized.
            if (!::INSTANCE.isInitialized) {
                textToSpeechHandler.initialize(context)
                INSTANCE = AudioComponent(
                    context,
                    audioConfigProvider,
                    mediaPlayerHandler,
                    textToSpeechHandler
                )

                if (stopAudioJobOnDisconnectBluetoothHeadset) {
                    // Both receivers filter on the same ACTION_AUDIO_STATE_CHANGED action, so when
                    // both flags are true each headset audio-state broadcast reaches both of them.
                    context.registerReceiver(
                        AudioJobCancelingBluetoothHeadsetStateBroadcastReceiver(INSTANCE.audioPlayer),
                        IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                    )
                }

                if (stopBluetoothScoWhenNoAudioJobPlays) {
                    context.registerReceiver(
                        BluetoothScoStoppingBroadcastReceiver(context, INSTANCE.audioPlayer),
                        IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                    )
                }
            } else {
                GMLog.w("AudioPlayer already created -> serving previous object")
            }
        }

        private const val MANUFACTURER_SAMSUNG = "samsung"

        /**
         * setOfNotNull drops the Bluetooth interceptor when takeIf returns null and keeps the rest
         * in the order listed. For example, an API 30 device gets four interceptors, while an API
         * 26 device gets five and uses Api26AudioFocusHandler.
         */
        private fun createMediaPlayerHandler(context: Context): InterceptingMediaPlayerHandler {
            val interceptors = setOfNotNull(
                getOutputTypeInterceptor(context),
                AudioFocusInterceptor(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Api26AudioFocusHandler(context)
                    } else {
                        DeprecatedAudioFocusHandler(context)
                    }
                ),
                VolumeAdjustingInterceptor(context),
                BalanceAdjustingInterceptor(),
                // Only used below API 28
                BluetoothHeadsetConnectionInterceptor(context).takeIf { Build.VERSION.SDK_INT < Build.VERSION_CODES.P }
            )

            return InterceptingMediaPlayerHandler(context, interceptors)
        }

        private fun getOutputTypeInterceptor(context: Context): OutputTypeInterceptor {
            // VERSION_CODES.Q is API 29, and the manufacturer check is an exact, case-sensitive
            // match. A "samsung" device on API 29 gets the Samsung interceptor, but the same
            // device on API 30 gets the plain one.
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && Build.MANUFACTURER == MANUFACTURER_SAMSUNG) {
                SamsungApi29AndLowerOutputTypeInterceptor(context)
            } else {
                OutputTypeInterceptor(context)
            }
        }
    }
}
