/*
 * Builds a two-entry help menu (help and contact) from resolved strings and icons and hands it to
 * GenericMenuScreen. A tap reports only a fixed key through onItemClick, so the caller decides
 * where each key leads.
 */
package com.ellavio.blitzerde.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.menu.GenericMenuItem
import com.ellavio.blitzerde.screens.menu.GenericMenuScreen

@Composable
fun HelpMenuScreen(onItemClick: (String) -> Unit, onBack: () -> Unit, onClose: () -> Unit) {
    val title = stringResource(R.string.drawer_help)
    val items = listOf(
        GenericMenuItem(
            title = stringResource(R.string.settings_help_title),
            iconRes = R.drawable.ic_menu_help,
            description = stringResource(R.string.settings_help_summary),
            onClick = { onItemClick("help") }
        ),
        GenericMenuItem(
            title = stringResource(R.string.settings_contact_title),
            iconRes = R.drawable.ic_menu_contact,
            description = stringResource(R.string.settings_contact_summary),
            onClick = { onItemClick("contact") }
        )
    )

    // onBack is tied to the back click and onClose to the action click, so the caller receives
    // them as separate callbacks.
    GenericMenuScreen(title = title, menuItems = items, onBackClick = onBack, onActionClick = onClose)
}
