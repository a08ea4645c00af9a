/*
 * Supplies Config through a static CompositionLocal whose default throws when no provider exists.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalConfig: ProvidableCompositionLocal<Config> = staticCompositionLocalOf<Config> {
    noLocalProvidedFor("Config")
}

/**
 * Returns Nothing, so it can serve as any CompositionLocal's default.
 */
fun noLocalProvidedFor(name: String): Nothing =
    error("CompositionLocal $name not present")
