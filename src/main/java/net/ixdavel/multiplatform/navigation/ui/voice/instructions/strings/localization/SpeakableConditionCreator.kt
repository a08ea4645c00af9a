package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext

/**
 * The spoken condition of an instruction, such as "now" or "in 300 meters".
 */
interface SpeakableConditionCreator {
    fun create(voiceInstructionContext: VoiceInstructionContext): String
}
