/*
 * Describes the mini app container: which of three views is active and how its theme looks,
 * defaulting to visible, fully opaque, medium scale, horizontal, with touches not blocked.
 */
package com.ellavio.blitzerde.miniapp.ui.container

data class MiniAppContainerState(
    val theme: ThemeState,
    val view: ContainerView
) {
    enum class ContainerView {
        FREE_DRIVE,
        WARNING,
        CONFIRMATION
    }

    data class ThemeState(
        val shouldBeVisible: Boolean = true,
        val targetAlpha: Float = 1f,
        val scale: Scale = Scale.MEDIUM,
        val direction: Direction = Direction.HORIZONTAL,
        val blockTouchEvents: Boolean = false
    ) {
        enum class Direction {
            HORIZONTAL,
            VERTICAL
        }

        /**
         * SMALL and MEDIUM factors are below 1, while BIG is above 1.
         */
        enum class Scale(val factor: Float) {
            SMALL(0.6f),
            MEDIUM(0.9f),
            BIG(1.25f)
        }
    }
}
