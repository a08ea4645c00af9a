/*
 * Supplies Compose previews with menu states that pair each placement with the direction it goes
 * with: TOP and BOTTOM with horizontal, START and END with vertical. These match what
 * calculateRelativeMenuLocation can return for each direction.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.menu

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.ellavio.blitzerde.miniapp.ui.components.Direction

class MenuStatePreviewParameterFactory : PreviewParameterProvider<MenuViewModel.MenuState> {
    /**
     * The preview tool renders the annotated composable once for each element of this sequence, in
     * this order.
     */
    override val values = sequenceOf(
        MenuViewModel.MenuState(RelativeMenuLocation.BOTTOM, Direction.HORIZONTAL),
        MenuViewModel.MenuState(RelativeMenuLocation.TOP, Direction.HORIZONTAL),
        MenuViewModel.MenuState(RelativeMenuLocation.START, Direction.VERTICAL),
        MenuViewModel.MenuState(RelativeMenuLocation.END, Direction.VERTICAL),
        MenuViewModel.MenuState(RelativeMenuLocation.BOTTOM, Direction.HORIZONTAL),
        MenuViewModel.MenuState(RelativeMenuLocation.TOP, Direction.HORIZONTAL),
        MenuViewModel.MenuState(RelativeMenuLocation.START, Direction.VERTICAL),
        MenuViewModel.MenuState(RelativeMenuLocation.END, Direction.VERTICAL),
    )
}
