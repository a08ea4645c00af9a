/*
 * Builds a three-entry information menu (traffic, news, system) from resolved strings and icons
 * and passes it to GenericMenuScreen. Each tap reports a fixed key through onItemClick instead of
 * navigating from here, so routing stays with the caller.
 */
package com.ellavio.blitzerde.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.menu.GenericMenuItem
import com.ellavio.blitzerde.screens.menu.GenericMenuScreen

@Composable
fun InfoMenuScreen(onItemClick: (String) -> Unit, onBack: () -> Unit, onClose: () -> Unit) {
    val title = stringResource(R.string.drawer_info)
    // The keys given to onItemClick are plain strings, so renaming one here needs the same change
    // wherever the caller matches it.
    val items = listOf(
        GenericMenuItem(
            title = stringResource(R.string.settings_traffic_title),
            iconRes = R.drawable.ic_menu_traffic_map,
            description = stringResource(R.string.settings_traffic_summary),
            onClick = { onItemClick("traffic") }
        ),
        GenericMenuItem(
            title = stringResource(R.string.settings_news_title),
            iconRes = R.drawable.ic_menu_news,
            description = stringResource(R.string.settings_news_summary),
            onClick = { onItemClick("news") }
        ),
        GenericMenuItem(
            title = stringResource(R.string.settings_system_title),
            iconRes = R.drawable.ic_menu_system,
            description = stringResource(R.string.settings_system_summary),
            onClick = { onItemClick("system") }
        )
    )

    // Back and action clicks go straight to onBack and onClose with no extra handling.
    GenericMenuScreen(title = title, menuItems = items, onBackClick = onBack, onActionClick = onClose)
}
