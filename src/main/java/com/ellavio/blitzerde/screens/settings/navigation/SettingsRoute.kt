/*
 * Declares the sealed settings route type and a Compose Saver that maps each route to a fixed
 * string key and back.
 */
package com.ellavio.blitzerde.screens.settings.navigation

import androidx.compose.runtime.saveable.Saver

sealed interface SettingsRoute

private const val KEY_SETTINGS = "settings"
private const val KEY_HELP = "help"
private const val KEY_INFO = "info"
private const val KEY_DEBUG = "debug"

/**
 * The when in save must cover every route, so a new route needs a key here. Null and any unknown
 * string both restore as null.
 */
val SettingsRouteSaver = Saver<SettingsRoute?, String>(
    save = {
        when (it) {
            SettingsMenu -> KEY_SETTINGS
            HelpMenu     -> KEY_HELP
            InfoMenu     -> KEY_INFO
            Debug        -> KEY_DEBUG
            null         -> ""
        }
    },
    restore = {
        when (it) {
            KEY_SETTINGS -> SettingsMenu
            KEY_HELP     -> HelpMenu
            KEY_INFO     -> InfoMenu
            KEY_DEBUG    -> Debug
            else         -> null
        }
    }
)
