/*
 * Renders the main driving screen by collecting the view model's state and animating between the
 * classic and map layouts picked by state.mainView, with any pending confirmation dialog drawn
 * inside that content. A menu bottom sheet and a settings overlay sit on top and are driven by two
 * saved local values, showMenuDrawer and settingsStart. Choosing settings, help or info in the
 * menu sets settingsStart, which slides the settings nav host in while the menu stays open beneath
 * it. Leaving settings through onExit clears only the route and returns to the menu; onClose
 * clears both and drops back to the main content. Navigation that leaves this screen is passed to
 * the caller through the lambda parameters.
 */
package com.ellavio.blitzerde.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.activity.main.MainActivityViewModel
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.screens.content.classic.ClassicScreen
import com.ellavio.blitzerde.screens.content.components.ConfirmationDialog
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.screens.content.map.MapScreen
import com.ellavio.blitzerde.screens.menu.MenuBottomSheet
import com.ellavio.blitzerde.screens.settings.navigation.HelpMenu
import com.ellavio.blitzerde.screens.settings.navigation.InfoMenu
import com.ellavio.blitzerde.screens.settings.navigation.SettingsMenu
import com.ellavio.blitzerde.screens.settings.navigation.SettingsNavHost
import com.ellavio.blitzerde.screens.settings.navigation.SettingsRoute
import com.ellavio.blitzerde.screens.settings.navigation.SettingsRouteSaver
import com.ellavio.blitzerde.shared.compose.components.AnimatedNullableVisibility
import kotlinx.coroutines.launch

/**
 * Every callback defaults to a no-op, so a caller can leave out any it does not handle; report and
 * speed-tap clicks go straight to the model instead of to the caller.
 */
@Composable
public fun MainScreen(
    model: MainActivityViewModel = viewModel(),
    onQuickSettingsClicked: () -> Unit = { },
    onDriveCastClicked: () -> Unit = { },
    onRadioClicked: () -> Unit = { },
    onOpenStatus: () -> Unit = { },
    onWarningSelected: (String) -> Unit = { },
    onWarningDetailsClicked: (String) -> Unit = { },
    onStatusClicked: () -> Unit = { },
    onSettingsDestinationClicked: (String) -> Unit = { },
) {
    //region Variables
    val state by model.state.collectAsState()
    // State handling
    var showMenuDrawer: Boolean by rememberSaveable { mutableStateOf(value = false) }
    // Use rememberSaveable with custom saver to persist SettingsRoute type.
    var settingsStart: SettingsRoute? by rememberSaveable(stateSaver = SettingsRouteSaver) {
        // Null means the settings overlay is hidden, and a non-null route both shows it and sets
        // its first destination; the custom saver lets rememberSaveable keep that route across
        // activity recreation.
        mutableStateOf(value = null)
    }
    //endregion
    val mainView = state.mainView
    // When mainView changes, the old layout fades out while shrinking to 80% and the new one fades
    // in growing from 80%, both over 400 ms; a null sizeTransform keeps the container from
    // animating its size.
    AnimatedContent(
        targetState = mainView,
        transitionSpec = {
            val animationSpec = tween<Float>(durationMillis = 400)
            ContentTransform(
                targetContentEnter = fadeIn(animationSpec = animationSpec) + scaleIn(
                    initialScale = 0.8f,
                    animationSpec = animationSpec,
                ),
                initialContentExit = fadeOut(animationSpec = animationSpec) + scaleOut(
                    targetScale = 0.8f,
                    animationSpec = animationSpec,
                ),
                sizeTransform = null,
            )
        },
    ) {
        // it is the selection bound to this content slot, so during a switch both the outgoing and
        // incoming layouts are composed at once, each with its own copy of the confirmation dialog
        // below.
        when (it) {
            MainViewSelection.CLASSIC -> {
                // Only the classic layout is wrapped in BlitzerdeTheme with false; the map layout
                // uses whatever theme surrounds MainScreen.
                BlitzerdeTheme(false) {
                    // Both layouts open the menu by setting showMenuDrawer locally rather than
                    // through a caller callback.
                    ClassicScreen(
                        onReportClick = { model.onReportClicked() },
                        onMenuClick = { showMenuDrawer = true },
                        onQuickSettingsClick = onQuickSettingsClicked,
                        onSpeedClick = { model.onToggleViewClicked() },
                        onStatusBarClick = onOpenStatus,
                        onWarningClick = onWarningSelected,
                        onDriveCastClick = onDriveCastClicked,
                        onRadioClick = onRadioClicked,
                    )
                }
            }

            MainViewSelection.MAP -> {
                // Unlike the classic layout, the map layout also gets onWarningUrlClick, routed to
                // onWarningDetailsClicked.
                MapScreen(
                    onReportClick = { model.onReportClicked() },
                    onMenuClick = { showMenuDrawer = true },
                    onQuickSettingsClick = onQuickSettingsClicked,
                    onSpeedClick = { model.onToggleViewClicked() },
                    onStatusBarClick = onOpenStatus,
                    onWarningClick = onWarningSelected,
                    onWarningUrlClick = onWarningDetailsClicked,
                    onDriveCastClick = onDriveCastClicked,
                    onRadioClick = onRadioClicked,
                )
            }
        }
        // Show confirmation dialog if pending
        state.confirmationRequest?.let { request ->
            ConfirmationDialog(
                confirmationRequest = request,
                onSeen = { model.onConfirmationSeen() },
                onNotSeen = { model.onConfirmationNotSeen() },
                onDismiss = { model.onConfirmationDismissed() },
                onIgnored = { model.onConfirmationIgnored() },
            )
        }
    }
    //region Menu Bottom Sheet
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Coroutines launched here are tied to this composition, so a hide still running when
    // MainScreen leaves composition is cancelled.
    val scope = rememberCoroutineScope()
    // Menu overlay (bottom sheet style)
    MenuBottomSheet(
        show = showMenuDrawer,
        sheetState = modalSheetState,
        onDriveCastClick = {
            scope.launch {
                // hide suspends until the sheet has closed, so the caller's callback only runs
                // after the sheet is gone, and not at all if the coroutine is cancelled first.
                modalSheetState.hide()
                onDriveCastClicked()
            }
        },
        onSettingsClick = { settingsStart = SettingsMenu },
        onHelpClick = { settingsStart = HelpMenu },
        onStatusClick = {
            scope.launch {
                // Same order as for DriveCast: the sheet is hidden first and onStatusClicked runs
                // only once that finishes.
                modalSheetState.hide()
                onStatusClicked()
            }
        },
        onInfoClick = { settingsStart = InfoMenu },
        onDismiss = { showMenuDrawer = false },
    )
    //endregion
    // Settings overlay
    AnimatedNullableVisibility(
        value = settingsStart,
        enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
        exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
    ) { route ->
        SettingsNavHost(
            startDestination = route,
            onSettingsItemClick = onSettingsDestinationClicked,
            onExit = { settingsStart = null },
            onClose = {
                settingsStart = null
                showMenuDrawer = false
            },
        )
    }
}
