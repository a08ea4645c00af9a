/*
 * Supplies sample WarningState values for Compose previews, each paired with a
 * ThemeState.Direction so one preview function can render both layouts. A single hand-built
 * Warning is mapped to six states for the horizontal direction, followed by the same six for the
 * vertical one. flatten then turns the resulting lists into one sequence of twelve pairs. The six
 * states step through the report button variants RED, BLACK and DISABLED with an unrated warning,
 * then hold DISABLED with rating 2 while progress moves through 0.5, 0 and 1. Every sample sets
 * reportingAvailable to true.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.warning

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import net.ixdavel.blitzerde.miniapp.ui.ReportButtonVariant
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length

/**
 * Compose's preview tooling reads values and creates one preview per element, in sequence order.
 * The element type is a Pair rather than WarningState alone because PreviewParameterProvider
 * supplies a single parameter, so the direction has to travel together with the state. The speed
 * texts "--", "0", "10" and "123" cover widths from one to three characters. Within each
 * direction, the first three states use a null rating and the last three use rating 2.
 */
class WarningStatePreviewProvider : PreviewParameterProvider<Pair<WarningState, ThemeState.Direction>> {

    /**
     * Built by appending to an empty sequence, so the chain starts from a Sequence and values
     * stays lazy: the map lambda runs again, creating fresh WarningState objects, each time the
     * tooling iterates. The sample Warning sits at LatLng(52.0, 9.0) with a bounding box whose two
     * corners are that same point. It has one line alert with an empty point list and Length.ZERO,
     * empty geometry and detectedSpeed 0. Adding more warnings to sequenceOf would add twelve
     * pairs for each, since every warning goes through the same two lists.
     */
    override val values = emptyList<Pair<WarningState, ThemeState.Direction>>().asSequence()
        .plus(
            sequenceOf(
                Warning(
                    id = "alskdfhja;dslk",
                    rating = 2,
                    detectedSpeed = 0,
                    location = LatLng(52.0,9.0),
                    type = Warning.Type.FixedSpeedCamera(),
                    alertInfo = Warning.AlertInfo(
                        listOf(Warning.AlertInfo.Type.LineAlert(
                            emptyList(),
                            Length.ZERO
                        )),
                        Warning.AlertInfo.BoundingBox(LatLng(52.0,9.0), LatLng(52.0,9.0)),
                    ),
                    geometry = emptyList(),
                    lastUpdate = 1L
                )
            ).map { warning ->
                listOf(
                    WarningState(
                        rating = null,
                        warning = warning,
                        progress = 0.5f,
                        reportingAvailable = true,
                        reportButtonVariant = ReportButtonVariant.RED,
                        speed = "--"
                    ),
                    WarningState(
                        rating = null,
                        warning = warning,
                        progress = 0.5f,
                        reportingAvailable = true,
                        reportButtonVariant = ReportButtonVariant.BLACK,
                        speed = "0"
                    ),
                    WarningState(
                        rating = null,
                        warning = warning,
                        progress = 0.5f,
                        reportingAvailable = true,
                        reportButtonVariant = ReportButtonVariant.DISABLED,
                        speed = "10"
                    ),
                    WarningState(
                        rating = 2,
                        warning = warning,
                        progress = 0.5f,
                        reportingAvailable = true,
                        reportButtonVariant = ReportButtonVariant.DISABLED,
                        speed = "123"
                    ),
                    WarningState(
                        rating = 2,
                        warning = warning,
                        progress = 0.0f,
                        reportingAvailable = true,
                        reportButtonVariant = ReportButtonVariant.DISABLED,
                        speed = "123"
                    ),
                    WarningState(
                        rating = 2,
                        warning = warning,
                        progress = 1f,
                        reportingAvailable = true,
                        reportButtonVariant = ReportButtonVariant.DISABLED,
                        speed = "123"
                    ),
                ).map { state ->
                    Pair(state, ThemeState.Direction.HORIZONTAL)
                }.plus(
                    listOf(
                        WarningState(
                            rating = null,
                            warning = warning,
                            progress = 0.5f,
                            reportingAvailable = true,
                            reportButtonVariant = ReportButtonVariant.RED,
                            speed = "--"
                        ),
                        WarningState(
                            rating = null,
                            warning = warning,
                            progress = 0.5f,
                            reportingAvailable = true,
                            reportButtonVariant = ReportButtonVariant.BLACK,
                            speed = "0"
                        ),
                        WarningState(
                            rating = null,
                            warning = warning,
                            progress = 0.5f,
                            reportingAvailable = true,
                            reportButtonVariant = ReportButtonVariant.DISABLED,
                            speed = "10"
                        ),
                        WarningState(
                            rating = 2,
                            warning = warning,
                            progress = 0.5f,
                            reportingAvailable = true,
                            reportButtonVariant = ReportButtonVariant.DISABLED,
                            speed = "123"
                        ),
                        WarningState(
                            rating = 2,
                            warning = warning,
                            progress = 0.0f,
                            reportingAvailable = true,
                            reportButtonVariant = ReportButtonVariant.DISABLED,
                            speed = "123"
                        ),
                        WarningState(
                            rating = 2,
                            warning = warning,
                            progress = 1f,
                            reportingAvailable = true,
                            reportButtonVariant = ReportButtonVariant.DISABLED,
                            speed = "123"
                        )
                    ).map { state ->
                        Pair(state, ThemeState.Direction.VERTICAL)
                    }
                )
            }.flatten()
        )
}
