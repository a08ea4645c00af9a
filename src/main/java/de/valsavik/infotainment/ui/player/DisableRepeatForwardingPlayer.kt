package de.valsavik.infotainment.ui.player

import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi

import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Player forwarder that enforces repeat disabled ([Player.REPEAT_MODE_OFF]).
 *
 * Any requested repeat mode is replaced by [Player.REPEAT_MODE_OFF], and
 * [Player.COMMAND_SET_REPEAT_MODE] is removed from the available commands.
 */
@UnstableApi
internal class DisableRepeatForwardingPlayer(player: Player) : ForwardingPlayer(player) {
    /**
     * Every requested mode, including ONE and ALL, is passed on as OFF. Repeat can therefore never
     * be switched on through this wrapper.
     */
    override fun setRepeatMode(repeatMode: Int) {
        AppLogger.i { "Ignoring setRepeatMode($repeatMode), forcing REPEAT_MODE_OFF" }
        super.setRepeatMode(Player.REPEAT_MODE_OFF)
    }

    /**
     * Controllers read this command set. Without COMMAND_SET_REPEAT_MODE they are told repeat is
     * unavailable.
     */
    override fun getAvailableCommands(): Player.Commands {
        return super.getAvailableCommands().buildUpon()
            .remove(Player.COMMAND_SET_REPEAT_MODE)
            .build()
    }

    override fun isCommandAvailable(command: Int): Boolean {
        return command != Player.COMMAND_SET_REPEAT_MODE && super.isCommandAvailable(command)
    }
}
