package net.ixdavel.multiplatform.navigation.ui.voice.instructions

/**
 * Speaks a voice instruction. [balance] runs from -1 (left channel) to 1 (right channel);
 * [onDone] is called once the instruction was spoken.
 */
interface VoiceInstructionDispatcher {
    fun dispatch(
        voiceInstructionContext: VoiceInstructionContext,
        voiceInstructionText: String,
        balance: Float,
        onDone: (String) -> Unit
    )
}
