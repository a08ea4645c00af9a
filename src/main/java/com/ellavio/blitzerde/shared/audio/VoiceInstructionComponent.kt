/*
 * Creates a singleton that feeds navigation voice instructions into the shared audio player. Its
 * constructor first makes sure AudioComponent is initialized. It then builds a locale-based string
 * generator and a dispatcher that speaks each instruction text, and hands both, with the
 * navigation SDK, to NavigationVoiceInstructionHandler. The enabled flag reads and writes the
 * handler's own flag. Only the first init call creates the instance; later calls return it
 * unchanged.
 */
package com.ellavio.blitzerde.shared.audio

import android.content.Context
import android.media.AudioManager
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider
import java.util.Locale
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.locale.LanguageProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.NavigationVoiceInstructionHandler
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.LocaleVoiceInstructionStringGenerator

class VoiceInstructionComponent private constructor(
        context: Context,
        navigationSdk: NavigationSdk,
        audioConfigProvider: AudioConfigProvider,
        locale: Locale) {

    private val voiceInstructionHandler: NavigationVoiceInstructionHandler

    var enabled: Boolean
        get() = voiceInstructionHandler.enabled
        set(value) {
            voiceInstructionHandler.enabled = value
        }

    init {
        // If AudioComponent was already initialized, the provider given here is ignored and
        // AudioComponent keeps its earlier one, which is what dispatch later reads.
        AudioComponent.init(context, audioConfigProvider)

        val voiceInstructionStringGenerator = LocaleVoiceInstructionStringGenerator(object : LanguageProvider {
            // Both codes are read from the captured locale on each access; for Locale.GERMANY they
            // would be de and DE.
            override val languageCode: String
                get() = locale.language

            override val regionCode: String?
                get() = locale.country
        })
        val voiceInstructionDispatcher = object : VoiceInstructionDispatcher {
            override fun dispatch(
                    voiceInstructionContext: VoiceInstructionContext,
                    voiceInstructionText: String,
                    balance: Float,
                    onDone: (cancellationReason: String) -> Unit) {
                // Only the text is used for playback, and the configuration comes from
                // AudioComponent.audioConfig, fetched on every dispatch.
                AudioComponent.audioPlayer.playTextToSpeech(
                        text = voiceInstructionText,
                        audioConfig = AudioComponent.audioConfig
                )
            }
        }

        voiceInstructionHandler = NavigationVoiceInstructionHandler(
                navigationSdk,
                voiceInstructionStringGenerator,
                voiceInstructionDispatcher
        )
    }

    companion object {
        private lateinit var INSTANCE: VoiceInstructionComponent

        @JvmOverloads
        fun init(
                context: Context,
                navigationSdk: NavigationSdk,
                locale: Locale = Locale.getDefault(),
                audioConfigProvider: AudioConfigProvider = object : AudioConfigProvider {
                    override fun getAudioConfig() = AudioConfig(
                            selectedOutputTypeSelection = AudioConfig.OutputTypeSelection.DEVICE,
                            audioStream = AudioConfig.AudioStream.MUSIC
                    )
                }
        ): VoiceInstructionComponent {
            // Arguments to later calls, including a different locale or SDK, are ignored and the
            // first instance is returned.
            if (!this::INSTANCE.isInitialized) {
                INSTANCE = VoiceInstructionComponent(context, navigationSdk, audioConfigProvider, locale)
            } else {
                GMLog.w("VoiceInstructionHandler already created -> serving previous object")
            }

            return INSTANCE
        }
    }
}
