/*
 * Renders one DebugSection as a settings section, chosen by its index in the list passed at
 * construction.
 */
package com.ellavio.blitzerde.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ellavio.blitzerde.shared.compose.components.SettingsSection

internal class DebugSectionItem(
    private val items: List<DebugSection>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // An index outside the list's range throws.
        val section = items[index]

        SettingsSection(
            section.entries,
            title = section.title
        )
    }
}
