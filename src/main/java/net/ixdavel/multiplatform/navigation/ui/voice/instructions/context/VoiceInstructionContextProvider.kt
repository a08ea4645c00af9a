package net.ixdavel.multiplatform.navigation.ui.voice.instructions.context

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext

/**
 * The voice instruction due now, or null when none is.
 */
interface VoiceInstructionContextProvider {
    fun getVoiceInstructionContext(): VoiceInstructionContext?
}
