/*
 * Wires spoken navigation instructions for the navigation SDK. A string generator turns
 * instructions into localized text. A dispatcher passes that text to the app's audio player as
 * text-to-speech. A handler built from both and the SDK is shared as a singleton. The generator
 * reads language and region from the locale provider on every access, so a locale change reaches
 * it without rebuilding any singleton.
 */
package com.ellavio.blitzerde.di

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.locale.LanguageProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.NavigationVoiceInstructionHandler
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.LocaleVoiceInstructionStringGenerator

@Module
class VoiceInstructionsModule {

    @Provides
    @Singleton
    fun provideVoiceInstructionHandler(
        navigationSdk: NavigationSdk,
        voiceInstructionDispatcher: VoiceInstructionDispatcher,
        voiceInstructionStringGenerator: VoiceInstructionStringGenerator
    ): VoiceInstructionHandler {
        // Dagger fills the generator and dispatcher arguments from the two providers below in this
        // module.
        val handler = NavigationVoiceInstructionHandler(
            navigationSdk = navigationSdk,
            voiceInstructionStringGenerator = voiceInstructionStringGenerator,
            voiceInstructionDispatcher = voiceInstructionDispatcher
        )
        // The preference is read only once, at creation; later changes take effect only if
        // enabled is set again.
        handler.enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_navigation_instructions_enabled)
        return handler
    }

    @Provides
    @Singleton
    fun providerVoiceInstructionStringGenerator(localeProvider: LocaleProvider): VoiceInstructionStringGenerator {
        return LocaleVoiceInstructionStringGenerator(object : LanguageProvider {
            // This is a getter, not a stored value, so each read asks the provider for the current
            // locale's language.
            override val languageCode: String
                get() = localeProvider.locale.language
            // Locale.getCountry returns an empty string rather than null when the locale has no
            // region, so this getter does not yield null.
            override val regionCode: String?
                get() = localeProvider.locale.country
        })
    }

    @Provides
    @Singleton
    fun provideVoiceInstructionDispatcher(audioPlayer: AudioPlayer): VoiceInstructionDispatcher {
        return object : VoiceInstructionDispatcher {
            /**
             * Only the text and onDone are used. The instruction context and balance are not
             * passed to the audio player.
             */
            override fun dispatch(
                voiceInstructionContext: VoiceInstructionContext,
                voiceInstructionText: String,
                balance: Float,
                onDone: (id: String) -> Unit
            ) {
                AppLogger.d { voiceInstructionText }
                // The instruction text itself is reported to onDone as the id, so two identical
                // texts report the same id.
                audioPlayer.playTextToSpeech(text = voiceInstructionText, priority = AudioPlayer.PRIORITY_DEFAULT, onDone = { onDone(voiceInstructionText) })
            }
        }
    }
}
