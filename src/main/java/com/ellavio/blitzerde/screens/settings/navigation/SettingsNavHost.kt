/*
 * Shows the settings screens in a Compose navigation graph that opens at the given route. Back
 * presses from every screen go through the local back function, which pops the stack or calls
 * onExit at the root. An item click passes its key on and then closes the settings; only the
 * general menu can push the debug screen.
 */
package com.ellavio.blitzerde.screens.settings.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ellavio.blitzerde.screens.settings.DebugSettingsScreen
import com.ellavio.blitzerde.screens.settings.GeneralMenuScreen
import com.ellavio.blitzerde.screens.settings.HelpMenuScreen
import com.ellavio.blitzerde.screens.settings.InfoMenuScreen

@Composable
fun SettingsNavHost(
    startDestination: SettingsRoute,
    onSettingsItemClick: (String) -> Unit,
    onExit: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    val navController = rememberNavController()

    // Leaves the settings once there is no screen left to pop.
    fun back() {
        // The previous-entry check comes first so the root screen is never popped; a failed pop
        // also ends in onExit.
        if (navController.previousBackStackEntry == null || !navController.popBackStack()) onExit()
    }

    // The key is delivered before onClose, so the caller gets the selection before the settings
    // are dismissed.
    val settingsAction: (String) -> Unit = { key ->
        onSettingsItemClick(key)
        onClose()
    }

    // Slides use the full width as offset, so a pushed screen enters from the right over a static
    // one, and a popped screen leaves to the right.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier.fillMaxSize(),
        enterTransition = { slideInHorizontally { it } + fadeIn() },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally { it } + fadeOut() }
    ) {
        composable<SettingsMenu> {
            GeneralMenuScreen(
                onNavigateDebug = { navController.navigate(Debug) },
                onItemClick = settingsAction,
                onBack = ::back,
                onClose = onClose,
            )
        }
        composable<HelpMenu> {
            HelpMenuScreen(
                onItemClick = settingsAction,
                onBack = ::back,
                onClose = onClose,
            )
        }
        composable<InfoMenu> {
            InfoMenuScreen(
                onItemClick = settingsAction,
                onBack = ::back,
                onClose = onClose,
            )
        }
        // The debug screen gets no item callback, so it cannot trigger settingsAction.
        composable<Debug> {
            DebugSettingsScreen(
                onBackPress = ::back,
                onCloseClick = onClose,
            )
        }
    }
}
