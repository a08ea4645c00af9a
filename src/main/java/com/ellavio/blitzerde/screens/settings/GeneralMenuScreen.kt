/*
 * Renders the settings menu as a Compose screen. The public composable collects state from a
 * Hilt-provided GeneralMenuViewModel, asks it to refresh once on entering composition, and passes
 * the version text and debug flag to a private stateless overload. That overload builds the list
 * of menu entries, an optional debug entry and a version footer, and hands them to
 * GenericMenuScreen. Each entry tap reports a fixed string key through onItemClick, or calls
 * onNavigateDebug for the debug entry, so navigation itself stays with the caller.
 */
package com.ellavio.blitzerde.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.screens.menu.GenericMenuItem
import com.ellavio.blitzerde.screens.menu.GenericMenuScreen
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Stateful entry point that binds the view model's state to the stateless overload below, which
 * keeps the layout usable without a view model, as in the preview.
 */
@Composable
fun GeneralMenuScreen(
    onNavigateDebug: () -> Unit,
    onItemClick: (String) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
    viewModel: GeneralMenuViewModel = hiltViewModel()
) {
    // The by delegate reads state through collectAsState, so every new value emitted by the view
    // model recomposes this screen with the updated version and debug flag.
    val state by viewModel.state.collectAsState()

    // The Unit key makes refresh run once each time this screen enters composition, not on every
    // recomposition; leaving and re-entering the screen triggers it again.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }

    // The named arguments version and showDebugButton match only the private overload, so this
    // call does not recurse into the public function.
    GeneralMenuScreen(
        version = state.version,
        showDebugButton = state.showDebugButton,
        onNavigateDebug = onNavigateDebug,
        onItemClick = onItemClick,
        onBack = onBack,
        onClose = onClose
    )
}

/**
 * Stateless overload; everything it shows comes from its parameters and string resources, which is
 * why the preview can call it directly.
 */
@Composable
private fun GeneralMenuScreen(
    version: String,
    showDebugButton: Boolean,
    onNavigateDebug: () -> Unit,
    onItemClick: (String) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit
) {

    val title = stringResource(R.string.drawer_navigation_settings)

    // Each key string below is exactly what onItemClick receives, so the caller's routing must
    // match these literals; the list order is the order handed to GenericMenuScreen as menuItems.
    val items = listOf(
        GenericMenuItem(
            stringResource(R.string.settings_auto_start_title),
            R.drawable.ic_menu_autostart,
            stringResource(R.string.settings_auto_start_summary)
        ) {
            onItemClick("auto_start")
        },
        GenericMenuItem(
            stringResource(R.string.settings_mini_app_title),
            R.drawable.ic_menu_mini_app,
            stringResource(R.string.settings_mini_app_summary)
        ) {
            onItemClick("mini_app")
        },
        GenericMenuItem(
            title = stringResource(R.string.settings_enternainment_title),
            iconRes = R.drawable.ic_menu_drivecast,
            description = stringResource(R.string.settings_enternainment_summary)
        ) { },
        GenericMenuItem(
            title = stringResource(R.string.settings_general_notifications_title),
            iconRes = R.drawable.ic_menu_notifications,
            description = stringResource(R.string.settings_general_notifications_summary)
        ) {
            onItemClick("notifications")
        },
        GenericMenuItem(
            title = stringResource(R.string.settings_android_auto_title),
            iconRes = R.drawable.ic_menu_android_auto,
            description = stringResource(R.string.settings_android_auto_summary)
        ) { },
        GenericMenuItem(
            title = stringResource(R.string.settings_audio_title),
            iconRes = R.drawable.ic_menu_audio,
            description = stringResource(R.string.settings_audio_summary)
        ) {
            onItemClick("audio")
        },
        GenericMenuItem(
            title = stringResource(R.string.settings_view_title),
            iconRes = R.drawable.ic_menu_view,
            description = stringResource(R.string.settings_view_summary)
        ) {
            onItemClick("view")
        },
        GenericMenuItem(
            title = stringResource(R.string.settings_warnings_title),
            iconRes = R.drawable.ic_menu_alerts,
            description = stringResource(R.string.settings_warnings_summary)
        ) {
            onItemClick("warnings")
        },
        GenericMenuItem(
            title = stringResource(R.string.settings_general_title),
            iconRes = R.drawable.ic_menu_general,
            description = stringResource(R.string.settings_general_summary)
        ) {
            onItemClick("general")
        },
        GenericMenuItem(
            title = stringResource(R.string.settings_permissions_title),
            iconRes = R.drawable.ic_menu_permissions,
            description = stringResource(R.string.settings_permissions_summary)
        ) {
            onItemClick("permissions")
        },
    )

    // With showDebugButton false this is an empty list, so GenericMenuScreen receives no top items
    // and no debug entry exists to tap.
    val debugItems = if (showDebugButton) {
        listOf(
            GenericMenuItem(
                title = stringResource(R.string.settings_debug_title),
                iconRes = R.drawable.ic_menu_debug,
                description = stringResource(R.string.settings_debug_summary),
                onNavigateDebug
            )
        )
    } else emptyList()

    // The debug entry goes in topItems, kept apart from the regular menuItems, and the back and
    // close actions are forwarded unchanged.
    GenericMenuScreen(
        title = title,
        menuItems = items,
        topItems = debugItems,
        footer = {

            // version
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The version text is aligned to the end edge of a full-width row.
                Text(
                    text = version,
                    color = PrimitiveColors.grey300,
                    style = Typography.small
                )
            }
        },
        onBackClick = onBack,
        onActionClick = onClose
    )
}

/**
 * Passing showDebugButton as true makes the preview include the debug entry as well.
 */
@Preview
@Composable
private fun GeneralMenuScreenPreview() {
    GeneralMenuScreen(
        version = "1.0.0",
        onItemClick = {},
        onNavigateDebug = {},
        showDebugButton = true,
        onBack = {},
        onClose = {}
    )
}
