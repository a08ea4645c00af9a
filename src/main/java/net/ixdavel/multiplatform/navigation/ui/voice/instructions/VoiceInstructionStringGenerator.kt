package net.ixdavel.multiplatform.navigation.ui.voice.instructions

/**
 * Turns a voice instruction context into the sentence to speak, in the language of [languageKey]
 * (e.g. "de"); null when there is nothing to say.
 */
interface VoiceInstructionStringGenerator {
    val languageKey: String

    fun generate(voiceInstructionContext: VoiceInstructionContext): String?
}
