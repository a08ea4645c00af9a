/*
 * Serializable singleton SettingsRoute that SettingsRouteSaver stores under the key "debug".
 */
package com.ellavio.blitzerde.screens.settings.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Debug : SettingsRoute
