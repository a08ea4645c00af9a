/*
 * Turns a TurnInfo into a map marker: a rendered bitmap plus an anchor string, or null when the
 * turn command is DESTINATION or NONE. create checks that the turn is displayable, then picks the
 * anchor from the turn command. It inflates a layout chosen by that anchor and fills in the
 * drawable from ManeuverResourceProvider and an optional label from CueConverter. SymbolGenerator
 * then draws the view off-screen. The anchor must be computed before inflation because it decides
 * both the returned anchor and the layout used.
 */
package net.ixdavel.multiplatform.navigation.ui.maneuver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.ixdavel.multiplatform.navigation.R
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.progress.CueConverter
import net.ixdavel.multiplatform.navigation.ui.utils.ViewUtils
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

/**
 * This class creates map markers containing an icon representing a TurnInfo instance
 */
class ManeuverMapIconCreator(
    private val context: Context,
    private val maneuverResourceProvider: ManeuverResourceProvider = ManeuverResourceProvider()
) {

    /**
     * Anchor values returned in ManeuverMapIcon; inflateView compares against BOTTOM_RIGHT to
     * choose the layout.
     */
    companion object {
        const val BOTTOM_LEFT = "bottom-left"
        const val BOTTOM_RIGHT = "bottom-right"
    }

    data class ManeuverMapIcon(
        val bitmap: Bitmap,
        val anchor: String
    )

    /**
     * Renders a view that is never attached to a window into a bitmap sized to the view's own
     * content.
     */
    private object SymbolGenerator {
        fun generate(view: View): Bitmap {
            // UNSPECIFIED with size 0 lets the view take its natural size in both directions,
            // since the same spec is passed for width and height.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, widthSpec)
            val measuredWidth = view.measuredWidth
            val measuredHeight = view.measuredHeight
            // Laying out is required before draw, otherwise children have no positions and nothing
            // is drawn.
            view.layout(0, 0, measuredWidth, measuredHeight)
            val bitmap =
                Bitmap.createBitmap(
                    measuredWidth,
                    measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
            // Keeps every pixel the view does not paint transparent, so the marker has no
            // background box.
            bitmap.eraseColor(Color.TRANSPARENT)
            val canvas =
                Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }
    }

    /**
     * Returns null for turns without a marker; otherwise the bitmap and its anchor come from the
     * same anchor value.
     */
    fun create(turnInfo: TurnInfo, withDirectionLabel: Boolean = true): ManeuverMapIcon? {
        if (!isDisplayable(turnInfo)) {
            return null
        }

        // For example, RIGHT or any ROUNDABOUTEXIT gives "bottom-right", while LEFT or any command
        // not listed gives "bottom-left".
        val iconAnchor = getIconAnchor(turnInfo.turnCommand)

        val maneuverBitmap = getBitmap(turnInfo, withDirectionLabel, iconAnchor)

        return ManeuverMapIcon(maneuverBitmap, iconAnchor)
    }

    private fun getIconAnchor(turnCommand: TurnCommand): String {
        return when (turnCommand) {
            TurnCommand.SLIGHTRIGHT,
            TurnCommand.RIGHT,
            TurnCommand.RAMPEXIT, TurnCommand.RAMPRIGHT,
            TurnCommand.SHARPRIGHT, TurnCommand.RAMPSTRAIGHT,
            TurnCommand.ROUNDABOUTENTRY, TurnCommand.ROUNDABOUTEXIT, TurnCommand.ROUNDABOUTEXIT1,
            TurnCommand.ROUNDABOUTEXIT2, TurnCommand.ROUNDABOUTEXIT3, TurnCommand.ROUNDABOUTEXIT4,
            TurnCommand.ROUNDABOUTEXIT5, TurnCommand.ROUNDABOUTEXIT6, TurnCommand.ROUNDABOUTEXIT7,
            TurnCommand.ROUNDABOUTEXIT8, TurnCommand.ROUNDABOUTEXIT9, TurnCommand.ROUNDABOUTEXIT10,
            TurnCommand.ROUNDABOUTSTRAIGHT -> BOTTOM_RIGHT
            else -> BOTTOM_LEFT
        }
    }

    private fun getBitmap(
        turnInfo: TurnInfo,
        withDirectionLabel: Boolean,
        anchor: String
    ): Bitmap {
        val view = inflateView(turnInfo, anchor, withDirectionLabel)
        return SymbolGenerator.generate(view)
    }

    private fun isDisplayable(turnInfo: TurnInfo): Boolean {
        return turnInfo.turnCommand != TurnCommand.DESTINATION && turnInfo.turnCommand != TurnCommand.NONE
    }

    private fun inflateView(
        turnInfo: TurnInfo,
        anchor: String,
        withDirectionLabel: Boolean
    ): View {
        // The layout depends on the anchor, so the ids looked up below must exist in both layouts.
        val view = inflateView(anchor)

        val turnIcon = view.findViewById<ImageView>(R.id.turnIcon)
        turnIcon.setImageResource(maneuverResourceProvider.getResourceByTurnInfo(turnInfo))

        val streetNameTextView = view.findViewById<TextView>(R.id.streetName)
        val turnCommandLabel = getTurnCommandLabel(turnInfo)
        // With a label, an empty or missing cue text leaves the street name text null rather than
        // showing an empty string.
        if (withDirectionLabel) {
            streetNameTextView.text =
                if (turnCommandLabel != null && turnCommandLabel.isNotEmpty()) {
                    turnCommandLabel
                } else {
                    null
                }
        } else {
            // Without a label the icon is forced to a 32dp square with 8dp padding around the
            // whole view, and the text view is removed from layout.
            val sizeInPixel = WindowUtils.dpToPixel(context, 32f)

            ViewUtils.setHeight(turnIcon, sizeInPixel)
            ViewUtils.setWidth(turnIcon, sizeInPixel)
            ViewUtils.setPadding(view, WindowUtils.dpToPixel(context, 8f))

            streetNameTextView.visibility = View.GONE
        }

        return view
    }

    private fun getTurnCommandLabel(turnInfo: TurnInfo): String? {
        // Yields null either when CueConverter returns null or when its fullLabel is empty.
        return CueConverter.convert(turnInfo)?.takeIf { it.fullLabel.isNotEmpty() }?.fullLabel

    }

    private fun inflateView(anchor: String): View {
        // "bottom-right" inflates maneuver_left and every other anchor inflates maneuver_right.
        // The view has no parent, so its layout params come only from measuring.
        val resourceId =
            if (anchor == BOTTOM_RIGHT) {
                R.layout.maneuver_left
            } else {
                R.layout.maneuver_right;
            }

        return LayoutInflater.from(context)
            .inflate(resourceId, null)
    }
}
