/*
 * Translates the navigation library's turn model into Android for Cars maneuver constants.
 * toManeuver picks the maneuver type for a TurnCommand, and getExitNumber supplies the roundabout
 * exit index that the maneuver type does not carry, so a caller building a roundabout maneuver
 * needs both.
 */
package com.ellavio.blitzerde.androidauto.core

import androidx.car.app.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo

/**
 * Returns an Int constant from Maneuver; any command not listed here falls to TYPE_UNKNOWN.
 */
fun TurnCommand.toManeuver(): Int = when (this) {
    TurnCommand.STRAIGHT -> Maneuver.TYPE_STRAIGHT
    TurnCommand.SHARPLEFT -> Maneuver.TYPE_TURN_SHARP_LEFT
    TurnCommand.SLIGHTLEFT -> Maneuver.TYPE_TURN_SLIGHT_LEFT
    TurnCommand.LEFT -> Maneuver.TYPE_TURN_NORMAL_LEFT
    TurnCommand.SHARPRIGHT -> Maneuver.TYPE_TURN_SHARP_RIGHT
    TurnCommand.SLIGHTRIGHT -> Maneuver.TYPE_TURN_SLIGHT_RIGHT
    TurnCommand.RIGHT -> Maneuver.TYPE_TURN_NORMAL_RIGHT
    TurnCommand.RAMPLEFT -> Maneuver.TYPE_OFF_RAMP_NORMAL_LEFT
    TurnCommand.RAMPRIGHT -> Maneuver.TYPE_OFF_RAMP_NORMAL_RIGHT
    TurnCommand.DESTINATION -> Maneuver.TYPE_DESTINATION
    // All ten exit variants share one counter-clockwise roundabout type, so the exit index must
    // come from getExitNumber.
    TurnCommand.ROUNDABOUTEXIT1,
    TurnCommand.ROUNDABOUTEXIT2,
    TurnCommand.ROUNDABOUTEXIT3,
    TurnCommand.ROUNDABOUTEXIT4,
    TurnCommand.ROUNDABOUTEXIT5,
    TurnCommand.ROUNDABOUTEXIT6,
    TurnCommand.ROUNDABOUTEXIT7,
    TurnCommand.ROUNDABOUTEXIT8,
    TurnCommand.ROUNDABOUTEXIT9,
    TurnCommand.ROUNDABOUTEXIT10,
    -> Maneuver.TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW

    TurnCommand.UTURN -> Maneuver.TYPE_U_TURN_LEFT // TODO: U-TURN_Left or right?
    TurnCommand.RAMPEXIT -> Maneuver.TYPE_OFF_RAMP_NORMAL_RIGHT
    // These commands get no Maneuver type of their own here and are shown as straight ahead rather
    // than unknown.
    TurnCommand.GATE_THROUGH,
    TurnCommand.PARKING_EXIT,
    TurnCommand.RAMP_UP,
    TurnCommand.RAMP_DOWN,
    -> Maneuver.TYPE_STRAIGHT // Not supported
    else -> Maneuver.TYPE_UNKNOWN
}

/**
 * Returns 1 to 10 for the ROUNDABOUTEXITn commands, e.g. ROUNDABOUTEXIT3 gives 3, and null for
 * every other command.
 */
fun TurnInfo.getExitNumber(): Int? =
    when {
        turnCommand == TurnCommand.ROUNDABOUTEXIT1 -> 1
        else -> when (turnCommand) {
            TurnCommand.ROUNDABOUTEXIT1 -> 1
            TurnCommand.ROUNDABOUTEXIT2 -> 2
            TurnCommand.ROUNDABOUTEXIT3 -> 3
            TurnCommand.ROUNDABOUTEXIT4 -> 4
            TurnCommand.ROUNDABOUTEXIT5 -> 5
            TurnCommand.ROUNDABOUTEXIT6 -> 6
            TurnCommand.ROUNDABOUTEXIT7 -> 7
            TurnCommand.ROUNDABOUTEXIT8 -> 8
            TurnCommand.ROUNDABOUTEXIT9 -> 9
            TurnCommand.ROUNDABOUTEXIT10 -> 10
            else -> null
        }
    }
