/*
 * Holds the mini app theme for composition, so the composables read it without passing it as a
 * parameter.
 */
package net.ixdavel.blitzerde.miniapp.compose

import androidx.compose.runtime.compositionLocalOf

import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory

/**
 * This default applies only where no provider sets a theme.
 */
val LocalMiniAppTheme = compositionLocalOf {
    MiniAppStateFactory.MiniAppState
        .ThemeState(
            enabled = true,
            animationDuration = 500L,
            factor = 1f,
            scale = MiniAppStateFactory.MiniAppState.ThemeState.Scale.MEDIUM,
            direction = MiniAppStateFactory.MiniAppState.ThemeState.Direction.HORIZONTAL,
            blackModeActive = false
        )
}
