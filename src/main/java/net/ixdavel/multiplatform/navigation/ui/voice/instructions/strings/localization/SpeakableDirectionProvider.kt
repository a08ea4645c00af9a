package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization

import net.ixdavel.multiplatform.navigation.model.TurnInfo

/**
 * The spoken direction or street a turn leads to, or null when there is none to speak.
 */
interface SpeakableDirectionProvider {
    fun getDirection(turnInfo: TurnInfo): String?
}
