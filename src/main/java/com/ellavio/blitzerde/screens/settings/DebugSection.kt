/*
 * Groups settings entries under an optional heading, whose title defaults to null.
 */
package com.ellavio.blitzerde.screens.settings

import com.ellavio.blitzerde.shared.compose.components.SettingsItem

internal data class DebugSection(
    val entries: List<SettingsItem>,
    val title: String? = null
)
