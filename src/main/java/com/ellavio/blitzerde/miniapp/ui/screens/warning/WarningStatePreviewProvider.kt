/*
 * Supplies Compose preview parameters for the warning screen, pairing sample WarningState values
 * with a layout Direction. One fixed Warning is reused by every sample, so only the screen-level
 * fields vary between cases. The twelve pairs are two identical runs of six, the first tagged
 * HORIZONTAL and the second VERTICAL, so each case can be compared in both orientations. Every
 * sample has reportingAvailable set to true, and the button variant is set directly rather than
 * derived from other fields.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.warning

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.ellavio.blitzerde.miniapp.ui.ReportButtonVariant
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning

/**
 * Yields a Pair so that a preview function receives both the state to render and the orientation
 * to render it in.
 */
internal class WarningStatePreviewProvider : PreviewParameterProvider<Pair<WarningState, Direction>> {
    /**
     * A getter rather than a stored value, so each read builds a new Warning and a new sequence
     * instead of holding them.
     */
    override val values: Sequence<Pair<WarningState, Direction>>
        get() {
            // The bounding box collapses to the same single point as latLng, and the line alert
            // has no points and zero length. Only the fields the screen reads need plausible
            // values here.
            val warning = Warning(
                id = "preview-id",
                rating = 2,
                priority = 0,
                latLng = LatLng(52.0, 9.0),
                type = Warning.Type.FixedSpeedCamera(),
                alertInfo = Warning.AlertInfo(
                    types = listOf(Warning.AlertInfo.Type.LineAlert(listOf(), Length.ZERO)),
                    boundingBox = Warning.AlertInfo.BoundingBox(LatLng(52.0, 9.0), LatLng(52.0, 9.0)),
                ),
                partitions = emptyList(),
                updatedOn = 1,
            )

            // Within each orientation, the first three samples have no rating and step the button
            // through RED, BLACK and DISABLED while the speed text goes "--", "0", "10". The last
            // three fix rating 2, DISABLED and speed "123" and set progress to 0.5, 0 and 1,
            // covering the midpoint and both ends of the bar.
            return sequenceOf(
                WarningState(
                    rating = null,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.RED,
                    speed = "--",
                ) to Direction.HORIZONTAL,
                WarningState(
                    rating = null,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.BLACK,
                    speed = "0",
                ) to Direction.HORIZONTAL,
                WarningState(
                    rating = null,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "10",
                ) to Direction.HORIZONTAL,
                WarningState(
                    rating = 2,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "123",
                ) to Direction.HORIZONTAL,
                WarningState(
                    rating = 2,
                    warning = warning,
                    progress = 0.0f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "123",
                ) to Direction.HORIZONTAL,
                WarningState(
                    rating = 2,
                    warning = warning,
                    progress = 1f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "123",
                ) to Direction.HORIZONTAL,
                WarningState(
                    rating = null,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.RED,
                    speed = "--",
                ) to Direction.VERTICAL,
                WarningState(
                    rating = null,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.BLACK,
                    speed = "0",
                ) to Direction.VERTICAL,
                WarningState(
                    rating = null,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "10",
                ) to Direction.VERTICAL,
                WarningState(
                    rating = 2,
                    warning = warning,
                    progress = 0.5f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "123",
                ) to Direction.VERTICAL,
                WarningState(
                    rating = 2,
                    warning = warning,
                    progress = 0f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "123",
                ) to Direction.VERTICAL,
                WarningState(
                    rating = 2,
                    warning = warning,
                    progress = 1f,
                    reportingAvailable = true,
                    reportButtonVariant = ReportButtonVariant.DISABLED,
                    speed = "123",
                ) to Direction.VERTICAL,
            )
        }
}
