package com.ellavio.blitzerde.miniapp.windowhandler

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The window that hosts the current composition. ComposeFloatingWindow.setContent provides it, so
 * content outside such a window has none.
 */
val LocalFloatingWindow: ProvidableCompositionLocal<ComposeFloatingWindow> = staticCompositionLocalOf {
    error("LocalFloatingWindow is only provided inside a ComposeFloatingWindow")
}
