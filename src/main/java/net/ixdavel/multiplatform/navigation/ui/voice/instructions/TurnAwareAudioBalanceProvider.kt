/*
 * Computes a stereo balance for an instruction. The turn direction picks the side (-1 left, 1
 * right, 0 otherwise) and the stage scales it. Example: a stage 1 sharp right gives 1 × 0.25 =
 * 0.25, and a stage 0 left gives -0.5. Stage 2 and above, and unlisted turns, give 0.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions

import net.ixdavel.multiplatform.navigation.model.TurnCommand

class TurnAwareAudioBalanceProvider {

    private companion object {
        const val BALANCE_MODIFIER_STATE_0 = 0.5f
        const val BALANCE_MODIFIER_STATE_1 = 0.25f
    }

    fun getBalance(voiceInstructionContext: VoiceInstructionContext): Float =
        getDominantChannel(voiceInstructionContext) * when (voiceInstructionContext.stage) {
            0 -> BALANCE_MODIFIER_STATE_0
            1 -> BALANCE_MODIFIER_STATE_1
            else -> 0f
        }

    private fun getDominantChannel(voiceInstructionContext: VoiceInstructionContext): Float =
        when (voiceInstructionContext.turnInfo.turnCommand) {
            TurnCommand.LEFT, TurnCommand.SLIGHTLEFT, TurnCommand.RAMPLEFT, TurnCommand.SHARPLEFT -> -1f
            TurnCommand.RIGHT, TurnCommand.SLIGHTRIGHT, TurnCommand.SHARPRIGHT, TurnCommand.RAMPRIGHT -> 1f
            else -> 0f
        }
}
