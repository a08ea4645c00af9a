/*
 * Supplies preview samples that pair a layout direction with a confirmation state. The same
 * countdown cases are repeated for the horizontal and the vertical layout, so each case can be
 * checked in both orientations.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.confirmation

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState.Direction

class ConfirmationStatePreviewParamProvider : PreviewParameterProvider<Pair<Direction, ConfirmationState>> {
    /**
     * The four countdowns per direction cover a normal two-digit value, an empty string, zero and
     * a five-digit value, to show how the layout handles missing and wide text.
     */
    override val values: Sequence<Pair<Direction, ConfirmationState>> =
            sequenceOf(
                Direction.HORIZONTAL to ConfirmationState(warningId = "", countdown = "10"),
                Direction.HORIZONTAL to ConfirmationState(warningId = "", countdown = ""),
                Direction.HORIZONTAL to ConfirmationState(warningId = "", countdown = "0"),
                Direction.HORIZONTAL to ConfirmationState(warningId = "", countdown = "10000"),

                Direction.VERTICAL to ConfirmationState(warningId = "", countdown = "10"),
                Direction.VERTICAL to ConfirmationState(warningId = "", countdown = ""),
                Direction.VERTICAL to ConfirmationState(warningId = "", countdown = "0"),
                Direction.VERTICAL to ConfirmationState(warningId = "", countdown = "10000")
            )
}
