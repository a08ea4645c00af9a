/*
 * Builds one inflated ImageView per lane. The icon enum comes from LaneAssistIconProvider and
 * LaneResourceProvider turns it into a drawable resource id. Lanes that are not usable are drawn
 * at 25% alpha.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.R

object LaneViewEntryProvider {

    /**
     * Creates an image view for each lane that has an icon; unusable lanes are faded out.
     */
    fun createLaneAssistViewEntries(
        context: Context,
        turnCommand: TurnCommand,
        laneInfo: LaneInfo
    ): List<View> =
        laneInfo.lanes
            .mapNotNull { lane ->

                val alpha = if (lane.usable) 1f else 0.25f

                // A resource id of 0 skips the lane entirely, so the returned list can be shorter
                // than the list of lanes. Each view is inflated without a parent, so the caller
                // must add it to a layout.
                getIcon(turnCommand, lane)
                    .takeIf { it != 0 }
                    ?.let { icon ->
                        (LayoutInflater.from(context).inflate(R.layout.lane_assist_entry, null)
                                as ImageView)
                            .apply {
                                setImageResource(icon)
                                setAlpha(alpha)
                            }
                    }
            }

    private fun getIcon(turnCommand: TurnCommand, lane: LaneInfo.Lane): Int =
        LaneAssistIconProvider.getLaneAssistIcon(turnCommand, lane).let {
            LaneResourceProvider.getResource(it)
        }
}
