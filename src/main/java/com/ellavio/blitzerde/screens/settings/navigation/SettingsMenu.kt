/*
 * Serializable singleton SettingsRoute that SettingsRouteSaver stores under the key "settings".
 */
package com.ellavio.blitzerde.screens.settings.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SettingsMenu : SettingsRoute
