package net.ixdavel.multiplatform.navigation.ui.voice.instructions.context

import net.ixdavel.multiplatform.navigation.model.Maneuver

/**
 * The stage of the announcement of a maneuver: 0 at the maneuver, higher the earlier; null when no
 * announcement is due.
 */
interface VoiceInstructionStageProvider {
    fun getStage(maneuver: Maneuver): Int?
}
