/*
 * Holds the mini app container's UI state: which view to show, plus a theme for visibility, alpha,
 * size, direction and touch blocking. Defaults make a plain ThemeState() visible, opaque, medium
 * and horizontal.
 */
package net.ixdavel.blitzerde.miniapp.ui.container

data class MiniAppContainerState(
    val theme: ThemeState,
    val view: ContainerView,
) {
    data class ThemeState(
        val shouldBeVisible: Boolean = true,
        val targetAlpha: Float = 1f,
        val scale: Scale = Scale.MEDIUM,
        val direction: Direction = Direction.HORIZONTAL,
        val blockTouchEvents: Boolean = false,
    ) {
        /**
         * Declaration order matters because the view model picks entries by ordinal, so 0 is
         * HORIZONTAL.
         */
        enum class Direction {
            HORIZONTAL,
            VERTICAL
        }

        enum class Scale(val factor: Float) {
            SMALL(0.6f), MEDIUM(0.9f), BIG(1.25f)
        }
    }

    enum class ContainerView {
        FREE_DRIVE,
        WARNING,
        CONFIRMATION
    }
}
