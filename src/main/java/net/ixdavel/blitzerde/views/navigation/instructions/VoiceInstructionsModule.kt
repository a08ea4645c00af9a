/*
 * Dagger module that builds singleton voice guidance for navigation. Instruction text comes from a
 * locale-based string generator and is handed to a dispatcher that speaks it through the audio
 * player. The handler ties these together with the navigation SDK and the route detach state.
 * Dagger supplies the generator and dispatcher made here to the handler provider, so each exists
 * once per component.
 */
package net.ixdavel.blitzerde.views.navigation.instructions

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider
import net.ixdavel.multiplatform.navigation.ui.locale.LanguageProvider
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.NavigationVoiceInstructionHandler
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.LocaleVoiceInstructionStringGenerator

@Module
class VoiceInstructionsModule {

    @Singleton
    @Provides
    fun provideVoiceInstructionHandler(
        navigationSdk: NavigationSdk, voiceInstructionDispatcher: VoiceInstructionDispatcher,
        voiceInstructionStringGenerator: VoiceInstructionStringGenerator,
        routeDetachStateProvider: RouteDetachStateProvider
    ): VoiceInstructionHandler =
        NavigationVoiceInstructionHandler(
            navigationSdk,
            voiceInstructionStringGenerator,
            voiceInstructionDispatcher,
            routeDetachStateProvider
        ).apply {
            // The setting is read only here, when the singleton is first built, so this is the
            // handler's starting on or off state.
            isEnabled = PreferenceDelegate.getBoolean(
                R.string.key_settings_audio_navigation_instructions_enabled
            )
        }

    @Singleton
    @Provides
    fun providerVoiceInstructionStringGenerator(localeProvider: LocaleProvider): VoiceInstructionStringGenerator =
        LocaleVoiceInstructionStringGenerator(object : LanguageProvider {
            // The locale is read again on every call, so a locale change reaches later
            // instructions without rebuilding this singleton generator.
            override fun getLanguageCode(): String = localeProvider.locale.language
            override fun getRegionCode(): String? = localeProvider.locale.country
        })

    @Singleton
    @Provides
    fun provideVoiceInstructionDispatcher(audioPlayer: AudioPlayer): VoiceInstructionDispatcher {
        return object : VoiceInstructionDispatcher {
            override fun dispatch(
                voiceInstructionContext: VoiceInstructionContext,
                voiceInstructionText: String, balance: Float,
                onDone: (voiceInstructionText: String) -> Unit
            ) {
                GMLog.d(voiceInstructionText)
                // The caller's onDone runs only when playback reports completion, and it gets the
                // original text back. Start and error events are ignored. The device name passed
                // to the callback is dropped.
                audioPlayer.playTextToSpeech(voiceInstructionText, priority = 2L, callback = object : AudioJob.Callback {
                    override fun onStart() {}
                    override fun onError(exception: Exception) {}
                    override fun onDone(routedDevice: String?) = onDone.invoke(voiceInstructionText)
                })
            }

        }
    }
}
