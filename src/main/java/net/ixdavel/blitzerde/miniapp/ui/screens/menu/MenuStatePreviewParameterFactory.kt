/*
 * Supplies sample menu states to Compose previews, one preview per state. Horizontal orientation
 * is paired only with TOP or BOTTOM and vertical only with START or END, the same pairing that
 * calculateRelativeMenuLocation produces.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.menu

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState.ThemeState
import net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel.MenuState

class MenuStatePreviewParameterFactory : PreviewParameterProvider<MenuState> {
    /**
     * The four orientation and location combinations are listed twice, so each one is rendered
     * twice.
     */
    override val values: Sequence<MenuState> =
        sequenceOf(
            MenuState(
                relativeMenuLocation = RelativeMenuLocation.BOTTOM,
                direction = ThemeState.Direction.HORIZONTAL
            ),
            MenuState(
                relativeMenuLocation = RelativeMenuLocation.TOP,
                direction = ThemeState.Direction.HORIZONTAL
            ),
            MenuState(
                relativeMenuLocation = RelativeMenuLocation.START,
                direction = ThemeState.Direction.VERTICAL
            ),
            MenuState(
                relativeMenuLocation = RelativeMenuLocation.END,
                direction = ThemeState.Direction.VERTICAL
            ),

            MenuState(
                relativeMenuLocation = RelativeMenuLocation.BOTTOM,
                direction = ThemeState.Direction.HORIZONTAL
            ),
            MenuState(
                relativeMenuLocation = RelativeMenuLocation.TOP,
                direction = ThemeState.Direction.HORIZONTAL
            ),
            MenuState(
                relativeMenuLocation = RelativeMenuLocation.START,
                direction = ThemeState.Direction.VERTICAL
            ),
            MenuState(
                relativeMenuLocation = RelativeMenuLocation.END,
                direction = ThemeState.Direction.VERTICAL
            )
        )
}
