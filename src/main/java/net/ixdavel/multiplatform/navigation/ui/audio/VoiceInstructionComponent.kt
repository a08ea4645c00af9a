/*
 * Sets up spoken navigation instructions as a single shared instance. Building that instance first
 * initializes AudioComponent with the given audio config. It then creates a locale-based string
 * generator and a dispatcher that plays each string through AudioComponent's shared player, and
 * passes both, with the SDK, to a NavigationVoiceInstructionHandler. enabled only forwards to that
 * handler. Repeat init calls return the first instance and ignore their new arguments.
 */
package net.ixdavel.multiplatform.navigation.ui.audio

import android.content.Context
import android.media.AudioManager
import java.util.Locale
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfig
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider
import net.ixdavel.multiplatform.navigation.ui.locale.LanguageProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.NavigationVoiceInstructionHandler
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.LocaleVoiceInstructionStringGenerator

class VoiceInstructionComponent private constructor(
    context: Context,
    navigationSdk: NavigationSdk,
    audioConfigProvider: AudioConfigProvider,
    locale: Locale
) {
    private val voiceInstructionStringGenerator: LocaleVoiceInstructionStringGenerator
    private val voiceInstructionDispatcher: VoiceInstructionDispatcher
    private val voiceInstructionHandler: NavigationVoiceInstructionHandler

    init {
        // If AudioComponent was already initialized, this call only logs a warning, and the
        // audioConfigProvider passed here has no effect on the player.
        AudioComponent.init(context, audioConfigProvider)

        voiceInstructionStringGenerator =
            LocaleVoiceInstructionStringGenerator(object : LanguageProvider {
                override fun getLanguageCode(): String {
                    // The locale is captured when the object is created, so a later change to
                    // Locale.getDefault() does not change the language used.
                    return locale.language
                }

                override fun getRegionCode(): String? {
                    return locale.country
                }
            })

        // Hands generated instructions to the shared audio player
        voiceInstructionDispatcher = object : VoiceInstructionDispatcher {
            override fun dispatch(voiceInstruction: String) {
                // The player is looked up through the companion getter on every dispatch instead
                // of being stored when this object is created.
                AudioComponent.audioPlayer.play(voiceInstruction)
            }
        }
        voiceInstructionHandler = NavigationVoiceInstructionHandler(
            navigationSdk,
            voiceInstructionStringGenerator,
            voiceInstructionDispatcher
        )
    }

    /**
     * Keeps no flag of its own; reads and writes pass straight through to the handler.
     */
    var enabled: Boolean
        get() = voiceInstructionHandler.enabled
        set(enabled) {
            voiceInstructionHandler.enabled = enabled
        }

    companion object {
        private lateinit var INSTANCE: VoiceInstructionComponent

        @JvmOverloads
        fun init(
            context: Context,
            navigationSdk: NavigationSdk,
            locale: Locale = Locale.getDefault(),
            audioConfigProvider: AudioConfigProvider = object : AudioConfigProvider {
                override val audioConfig = AudioConfig(
                    desiredOutputType = AudioConfig.OutputType.DEVICE,
                    audioStream = AudioManager.STREAM_MUSIC
                )
            }
        ): VoiceInstructionComponent {
            if (!::INSTANCE.isInitialized) {
                INSTANCE = VoiceInstructionComponent(
                    context,
                    navigationSdk,
                    audioConfigProvider,
                    locale
                )
            } else {
                GMLog.w("VoiceInstructionHandler already created -> serving previous object")
            }
            // The same object is returned on every call, so a later call with a different locale
            // or navigationSdk still gets the first configuration.
            return INSTANCE
        }
    }
}
