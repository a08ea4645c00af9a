package com.ellavio.blitzerde.miniapp.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.components.Scale
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel

/**
 * Fallback used when no theme is provided: visible, fully opaque, medium scale, horizontal.
 */
val LocalMiniAppTheme: ProvidableCompositionLocal<MiniAppContainerViewModel.State.ThemeState> = compositionLocalOf {
	MiniAppContainerViewModel.State.ThemeState(
		visible = true,
		transparency = 1f,
		scale = Scale.MEDIUM,
		direction = Direction.HORIZONTAL
	)
}
