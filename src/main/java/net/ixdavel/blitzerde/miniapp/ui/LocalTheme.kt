/*
 * Declares the composition local that carries the mini app theme state to composables below its
 * provider.
 */
package net.ixdavel.blitzerde.miniapp.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerState

val LocalMiniAppTheme: ProvidableCompositionLocal<MiniAppContainerState.ThemeState> =
    compositionLocalOf {
        // Fallback used when no provider is present, with MEDIUM scale and HORIZONTAL direction.
        MiniAppContainerState.ThemeState(
            true,
            1f,
            MiniAppContainerState.ThemeState.Scale.MEDIUM,
            MiniAppContainerState.ThemeState.Direction.HORIZONTAL
        )
    }
