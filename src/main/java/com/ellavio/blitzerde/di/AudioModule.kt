/*
 * Supplies the app's audio objects to the Dagger graph as singletons: a preference-backed audio
 * config provider, an audio player and a media player handler whose behavior comes from an ordered
 * set of interceptors. Building the audio player also registers broadcast receivers for Bluetooth
 * headset audio-state changes, depending on two boolean preferences read at that moment; both
 * receivers hold the same configurable player that the returned player wraps. Which interceptors
 * go into the handler depends partly on API level and device manufacturer. Audio focus goes
 * through a wrapper that requests suspend-type focus while the infotainment component reports a
 * playback state.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Build

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor
import com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider
import com.ellavio.blitzerde.shared.audio.AudioJobCancelingBluetoothHeadsetStateBroadcastReceiver
import com.ellavio.blitzerde.shared.audio.BluetoothScoStoppingBroadcastReceiver
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler.Interceptor
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerHandler
import com.ellavio.blitzerde.shared.audio.media.interceptor.attributes.AudioAttributesInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth.BluetoothHeadsetConnectionInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth.HfpPlaybackDelayInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth.HfpTearDownDelayInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.AudioFocusInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.handler.Api26AudioFocusHandler
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.handler.AudioFocusHandler
import com.ellavio.blitzerde.shared.audio.media.interceptor.focus.handler.DeprecatedAudioFocusHandler
import com.ellavio.blitzerde.shared.audio.media.interceptor.output.OutputTypeInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.output.SamsungApi29AndLowerOutputTypeInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeAdjustingInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer
import com.ellavio.blitzerde.shared.audio.player.PrerecordedSwitchingVoicesAudioPlayer
import com.ellavio.blitzerde.shared.di.qualifiers.LocalizedContext
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.registerReceiverExported

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.InfotainmentComponent

import javax.inject.Singleton

@Module
class AudioModule {

    /**
     * Binds the AudioConfigProvider interface to the preference-backed implementation, so every
     * consumer shares that one instance.
     */
    @Provides
    @Singleton
    fun providesAudioConfigProvider(preferencesAudioConfigProvider: PreferencesAudioConfigProvider): AudioConfigProvider {
        return preferencesAudioConfigProvider
    }

    /**
     * Returns a PrerecordedSwitchingVoicesAudioPlayer wrapped around the injected
     * ConfigurableAudioPlayer. As a singleton this body runs once, so the receivers below are
     * registered at most once per process and the two preferences are read only at that time;
     * changing them later does not add or remove receivers.
     */
    @Provides
    @Singleton
    fun providesAudioPlayer(
        @ApplicationContext context: Context,
        configurableAudioPlayer: ConfigurableAudioPlayer
    ): AudioPlayer {
        // Defaults to true, so the receiver is registered unless the setting was turned off before
        // the player was first created.
        if (PreferenceDelegate.getBoolean(
                R.string.key_settings_stop_audio_on_headset_disconnect,
                defaultValue = true
            )
        ) {
            // Registered on the application context with no matching unregister here, so it stays
            // active for the life of the process.
            context.registerReceiverExported(
                AudioJobCancelingBluetoothHeadsetStateBroadcastReceiver(configurableAudioPlayer),
                IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")
            )
        }

        // Listens to the same action as the receiver above, so when both are enabled each headset
        // audio-state broadcast reaches both of them with the shared configurable player.
        if (PreferenceDelegate.getBoolean(
                R.string.key_settings_stop_bt_sco_without_audio_job,
                defaultValue = true
            )
        ) {
            context.registerReceiverExported(
                BluetoothScoStoppingBroadcastReceiver(context, configurableAudioPlayer),
                IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")
            )
        }

        return PrerecordedSwitchingVoicesAudioPlayer(context, configurableAudioPlayer)
    }


    /**
     * setOfNotNull drops the null Bluetooth interceptor on newer APIs and keeps insertion order,
     * so the order listed here is the set's iteration order.
     */
    @Provides
    @Singleton
    fun provideInterceptingMediaPlayerHandler(
        @LocalizedContext
        context: Context,
        androidAutoAttributesInterceptor: AndroidAutoAttributesInterceptor,
        volumeTooLowWarningInterceptor: VolumeTooLowWarningInterceptor,
        infotainmentComponent: InfotainmentComponent
    ): MediaPlayerHandler {
        val bluetoothHeadsetConnectionInterceptor = BluetoothHeadsetConnectionInterceptor(context)
        // Only used below API 28
        val bluetoothConnectionInterceptor: Interceptor? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) null else bluetoothHeadsetConnectionInterceptor

        return InterceptingMediaPlayerHandler(
            context,
            setOfNotNull(
                HfpTearDownDelayInterceptor(),
                getOutputTypeInterceptor(context),
                AudioAttributesInterceptor(),
                InfotainmentAwareAudioFocusInterceptorWrapper(context, infotainmentComponent),
                VolumeAdjustingInterceptor(context),
                bluetoothConnectionInterceptor,
                androidAutoAttributesInterceptor,
                HfpPlaybackDelayInterceptor(),
                volumeTooLowWarningInterceptor
            )
        )
    }


    /**
     * Delegates to an AudioFocusInterceptor, except that onPrepare skips it while the infotainment
     * playback state is non-null and asks its focus handler directly for SUSPEND focus on the
     * config's stream.
     */
    private class InfotainmentAwareAudioFocusInterceptorWrapper(
        context: Context,
        private val infotainmentComponent: InfotainmentComponent
    ) : Interceptor {

        /**
         * API 26 (O) and up gets the Api26 handler, older devices the deprecated one.
         */
        private val focusHandler: AudioFocusHandler =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Api26AudioFocusHandler(context)
            } else {
                DeprecatedAudioFocusHandler(context)
            }

        val audioFocusInterceptor: AudioFocusInterceptor = AudioFocusInterceptor(focusHandler)


        override fun onPrepare(
            mediaPlayer: MediaPlayer,
            audioConfig: AudioConfig
        ) {
            // Any non-null playback state takes this branch, whatever its value.
            if (infotainmentComponent.playbackState.value != null) {
                audioFocusInterceptor.audioFocusHandler
                    .request(AudioConfig.FocusType.SUSPEND, audioConfig.audioStream)
            } else {
                audioFocusInterceptor.onPrepare(mediaPlayer, audioConfig)
            }
        }

        override fun onRelease(
            mediaPlayer: MediaPlayer,
            audioConfig: AudioConfig
        ) {
            // Release always delegates, whichever branch onPrepare took.
            audioFocusInterceptor.onRelease(mediaPlayer, audioConfig)
        }

    }

    /**
     * Picks the special variant only on API 29 (Q) or lower and only for one manufacturer. The
     * comparison is an exact string match, so a differently cased Build.MANUFACTURER falls through
     * to the generic interceptor.
     */
    private fun getOutputTypeInterceptor(context: Context): OutputTypeInterceptor {
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && Build.MANUFACTURER == "samsung") {
            SamsungApi29AndLowerOutputTypeInterceptor(context)
        } else {
            OutputTypeInterceptor(context)
        }
    }
}
