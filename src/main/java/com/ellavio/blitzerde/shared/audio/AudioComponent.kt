/*
 * Builds a process-wide audio singleton. init wires a media player handler and a text-to-speech
 * handler into the job factories, then creates the audio player that the static accessors expose.
 * The media player handler carries a set of interceptors chosen by API level and manufacturer.
 * Only the first init call has any effect, and later calls log a warning. Depending on two flags,
 * init also registers receivers for Bluetooth headset audio state changes that act on the shared
 * player.
 */
package com.ellavio.blitzerde.shared.audio

import android.bluetooth.BluetoothHeadset
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerHandler
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory
import com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth.BluetoothHeadsetConnectionInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.Api26AudioFocusHandler
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.AudioFocusInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.DeprecatedAudioFocusHandler
import com.ellavio.blitzerde.shared.audio.media.interceptor.output.OutputTypeInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.output.SamsungApi29AndLowerOutputTypeInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeAdjustingInterceptor
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer
import com.ellavio.blitzerde.shared.audio.tts.AndroidTextToSpeechHandler
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory
import net.ixdavel.multiplatform.core.logging.GMLog

/**
 * Class to initialize and hold reference to the audio player instance.
 *
 * Use [AudioComponent]'s [init] to initialize the audio component.
 */
@Deprecated("Not needed anymore since the SDK requirement aspect is gone")
class AudioComponent private constructor(
        context: Context,
        private val audioConfigProvider: AudioConfigProvider,
        mediaPlayerHandler: MediaPlayerHandler,
        textToSpeechHandler: TextToSpeechHandler) {

    companion object {
        private const val MANUFACTURER_SAMSUNG = "samsung"

        /**
         * Set once by init; reading it earlier through the accessors throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var INSTANCE: AudioComponent

        @JvmOverloads
        fun init(
                context: Context,
                audioConfigProvider: AudioConfigProvider = object : AudioConfigProvider {
                    override fun getAudioConfig() = AudioConfig(
                            selectedOutputTypeSelection = AudioConfig.OutputTypeSelection.DEVICE,
                            audioStream = AudioConfig.AudioStream.MUSIC
                    )
                },
                mediaPlayerHandler: MediaPlayerHandler = createMediaPlayerHandler(context),
                textToSpeechHandler: TextToSpeechHandler = AndroidTextToSpeechHandler(context),
                stopBluetoothScoWhenNoAudioJobPlays: Boolean = true,
                stopAudioJobOnDisconnectBluetoothHeadset: Boolean = true
        ) {
            // On repeat calls every argument, including a different config provider or handler, is
            // ignored and no further receivers are registered.
            if (!this::INSTANCE.isInitialized) {
                // The text-to-speech handler is initialized before the constructor hands it to
                // TextToSpeechJobFactory.
                textToSpeechHandler.initialize(context)
                // INSTANCE is assigned before the receivers are registered because both receivers
                // are built from INSTANCE.audioPlayer.
                INSTANCE = AudioComponent(context, audioConfigProvider, mediaPlayerHandler, textToSpeechHandler)

                if (stopAudioJobOnDisconnectBluetoothHeadset) {
                    // Both receivers listen for the same headset audio state action; enabling both
                    // flags registers two independent receivers.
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

        private fun createMediaPlayerHandler(context: Context): InterceptingMediaPlayerHandler {
            // setOfNotNull drops null entries, so the set holds three or four interceptors
            // depending on API level.
            val interceptors: Set<InterceptingMediaPlayerHandler.Interceptor> = setOfNotNull(
                    getOutputTypeInterceptor(context),
                    AudioFocusInterceptor(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Api26AudioFocusHandler(context)
                            } else {
                                @Suppress("DEPRECATION")
                                DeprecatedAudioFocusHandler(context)
                            }
                    ),
                    VolumeAdjustingInterceptor(context),
                    BluetoothHeadsetConnectionInterceptor(context).takeUnless { Build.VERSION.SDK_INT >= Build.VERSION_CODES.P }
            )

            return InterceptingMediaPlayerHandler(context, interceptors)
        }

        private fun getOutputTypeInterceptor(context: Context): OutputTypeInterceptor {
            // Applies to API 29 (Q) and lower; the manufacturer comparison is exact and
            // case-sensitive, so only the string samsung matches.
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && Build.MANUFACTURER == MANUFACTURER_SAMSUNG) {
                SamsungApi29AndLowerOutputTypeInterceptor(context)
            } else {
                OutputTypeInterceptor(context)
            }
        }

        val audioPlayer: AudioPlayer
            get() {
                return INSTANCE.audioPlayer
            }

        val audioConfig: AudioConfig
            get() {
                // Asks the provider anew on every read, so a provider that returns changing values
                // is reflected on each call.
                return INSTANCE.audioConfigProvider.getAudioConfig()
            }
    }

    /**
     * Runs before the audioPlayer initializer below, because Kotlin executes init blocks and
     * property initializers in declaration order. The factories therefore hold the handlers before
     * ConfigurableAudioPlayer is created.
     */
    init {
        MediaPlayerJobFactory.setMediaPlayerHandler(mediaPlayerHandler)
        TextToSpeechJobFactory.setTextToSpeechHandler(textToSpeechHandler)
    }

    internal val audioPlayer: AudioPlayer = ConfigurableAudioPlayer(context, audioConfigProvider)
}
