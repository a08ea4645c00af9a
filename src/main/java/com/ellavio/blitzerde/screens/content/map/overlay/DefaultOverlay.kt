/*
 * Draws the map screen's default overlay and picks a portrait or a landscape arrangement from the
 * device orientation. DefaultOverlay holds the state that both arrangements share: the search
 * bottom sheet, whose visibility follows viewMode.showSearch and whose closing is reported back
 * through onSearchDismiss, and the stop-navigation confirmation dialog, which both the back key
 * and the navigation card open. The two layout functions only place the navigation card, the
 * overlay buttons, notifications, warning bar, speed and report buttons and the status bar, and
 * pass the click callbacks through unchanged. In inspection mode they draw fixed sample states or
 * placeholders in place of several of these components.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheet
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.ModalBottomSheet
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.compose.noIndicationClickable
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.navigation.model.Routable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.IconButton as MaterialIconButton
import androidx.compose.material.Text
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.Typography
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.LocalInspectionMode
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBar
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationColumn
import com.ellavio.blitzerde.screens.content.components.NavigationCard
import com.ellavio.blitzerde.screens.content.components.OverlayButtonColumn
import com.ellavio.blitzerde.screens.content.components.OverlaySpeedButton
import com.ellavio.blitzerde.screens.content.components.previewState
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBar
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel
import net.ixdavel.blitzerde.model.Warning
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.hazeBackground
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxHeight
import com.ellavio.blitzerde.screens.content.components.OverlayButtonRow

/**
 * Entry point of the overlay. It chooses the layout, and it runs the search sheet and the
 * stop-navigation dialog on top of it. The nullable click callbacks are handed unchanged to the
 * button column or row, while onSearchResult, onSearchDismiss and onStopNavigationConfirm are used
 * only here.
 */
@Composable
fun DefaultOverlay(
    viewMode: MapScreenViewModel.UiState.ViewMode.Default,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: (() -> Unit)? = null,
    onSearchClick: (() -> Unit)? = null,
    onSearchResult: (Routable, String?) -> Unit = { _, _ -> },
    onQuickSettingsClick: (() -> Unit)? = null,
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
    onSearchDismiss: () -> Unit = {},
    onStopNavigationConfirm: () -> Unit = {},
) {
    val configuration = LocalConfiguration.current
    // Picks the layout for the whole overlay. The search sheet further down reads
    // configuration.inLandscape on its own to choose its width.
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The sheet starts Hidden. With skipHalfExpanded set, show() opens it straight to Expanded, so
    // the collector below normally sees only Hidden and Expanded.
    val sheetState =
        rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true,
        )

    // Keyed on the flag, so the effect restarts each time showSearch flips. Restarting cancels a
    // show() or hide() animation that is still running, and the new target takes over.
    LaunchedEffect(viewMode.showSearch) {
        AppLogger.d { "Search sheet visibility changed: ${viewMode.showSearch}" }
        if (viewMode.showSearch) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on the remembered sheetState, so this collector is started once and lives as long as
    // the overlay stays composed. Trace: Hidden (initial, ignored), then Expanded (isOpened
    // becomes true), then Hidden (keyboard hidden and onSearchDismiss called). isOpened is never
    // reset, so every later return to Hidden also reports a dismissal.
    LaunchedEffect(sheetState) {
        // Reports a dismissal only once the sheet has been opened before
        var isOpened = false
        // snapshotFlow emits the first value and then only values that differ from the one before.
        // A Hidden state that repeats therefore cannot report the same dismissal twice.
        snapshotFlow { sheetState.currentValue }.collect { state ->
            if (!isOpened && state != ModalBottomSheetValue.Hidden) {
                isOpened = true
            } else if (isOpened && state == ModalBottomSheetValue.Hidden) {
                // Closes the soft keyboard so it does not stay on screen once the sheet has gone.
                keyboardController?.hide()
                // Every way of closing the sheet ends here: a tap on the backdrop, a swipe down,
                // or showSearch turning false, which runs hide().
                onSearchDismiss()
            }
        }
    }

    // Plain remember, not rememberSaveable, so an open dialog is not restored after the activity
    // is recreated.
    var showStopDialog by remember { mutableStateOf(false) }
    val navigationActive = viewMode.navigationActive
    // Takes over the back key only while navigation runs and the dialog is closed. Back then opens
    // the confirmation dialog instead of leaving the screen. While the dialog is shown, the
    // Dialog's own back handling calls its onDismiss.
    BackHandler(enabled = navigationActive && !showStopDialog) {
        showStopDialog = true
    }
    // One lambda serves both layouts, so a tap on the navigation card's stop action always goes
    // through the dialog and never stops navigation directly.
    val requestStopNavigation = { showStopDialog = true }

    if (isLandscape) {
        DefaultOverlayLandscape(
            viewMode = viewMode,
            modifier = modifier,
            onReportClick = onReportClick,
            onMenuClick = onMenuClick,
            onSearchClick = onSearchClick,
            onQuickSettingsClick = onQuickSettingsClick,
            onSpeedClick = onSpeedClick,
            onStatusBarClick = onStatusBarClick,
            onWarningClick = onWarningClick,
            onDriveCastClick = onDriveCastClick,
            onRadioClick = onRadioClick,
            onNavigationCardClick = requestStopNavigation,
        )
    } else {
        DefaultOverlayPortrait(
            viewMode = viewMode,
            modifier = modifier,
            onReportClick = onReportClick,
            onMenuClick = onMenuClick,
            onSearchClick = onSearchClick,
            onQuickSettingsClick = onQuickSettingsClick,
            onSpeedClick = onSpeedClick,
            onStatusBarClick = onStatusBarClick,
            onWarningClick = onWarningClick,
            onDriveCastClick = onDriveCastClick,
            onRadioClick = onRadioClick,
            onNavigationClick = requestStopNavigation,
        )
    }

    // The dialog clears its own flag before calling the confirm callback. Both actions also close
    // it again, so a second back press can reopen it.
    if (showStopDialog) {
        StopNavigationDialog(
            onConfirm = {
                showStopDialog = false
                onStopNavigationConfirm()
            },
            onDismiss = { showStopDialog = false },
        )
    }

    // The backdrop and the sheet are composed only while showSearch is true. The sheet is removed
    // as soon as the flag turns false, even though the effect above is still calling hide().
    if (viewMode.showSearch) {
        // hide() suspends, so the click handler below needs a coroutine scope to launch it in.
        val scope = rememberCoroutineScope()
        // With scrimColor left Unspecified, this translucent full-screen box does the work of the
        // sheet's scrim. BottomStart places the sheet at the lower left, which matters in
        // landscape, where it is narrower than the screen.
        Box(
            modifier =
                Modifier
                    .background(PrimitiveColors.grey80015)
                    .fillMaxSize()
                    .noIndicationClickable {
                        // A tap on the backdrop only hides the sheet. onSearchDismiss is then
                        // called by the sheet-state collector, not from here.
                        scope.launch { sheetState.hide() }
                    },
            contentAlignment = Alignment.BottomStart,
        ) {
            // In landscape the sheet takes 55 % of the width, for example 1100 px of a 2000 px
            // screen. In portrait it takes the full width and keeps a small gap at the top. Status
            // bar padding is applied in both cases.
            ModalBottomSheet(
                modifier =
                    Modifier
                        .fillMaxWidth(if (configuration.inLandscape) 0.55f else 1f)
                        .applyIf(!configuration.inLandscape) {
                            padding(top = PrimitiveSizes.contentSpacingM)
                        }.statusBarsPadding(),
                state = sheetState,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                backgroundColor = PrimitiveColors.grey800,
                scrimColor = Color.Unspecified,
            ) {
                // A chosen entry is only forwarded with its routable and address name. The sheet
                // is not closed here; it closes only when showSearch changes or the sheet is
                // dismissed.
                SearchBottomSheet(
                    query = viewMode.searchQuery,
                    onEntryClick = { routable, addressName ->
                        onSearchResult(routable, addressName)
                    },
                )
            }
        }
    }
}

// Stop-navigation confirmation dialog: a dismissable panel with a title, a message, a close
// icon and the cancel and yes buttons.
@Composable
fun StopNavigationDialog(onConfirm: () -> Unit = {}, onDismiss: () -> Unit = {}) {
    // Dialog calls onDismissRequest on a back press or a tap outside, so those close it the same
    // way as the cross and cancel buttons do.
    Dialog(onDismissRequest = onDismiss) {
        // Fills the dialog's width but never grows past 500 dp, which keeps the panel narrow on
        // wide screens.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 500.dp)
                .background(
                    PrimitiveColors.grey700,
                    RoundedCornerShape(PrimitiveSizes.contentSpacingL)
                )
                .padding(
                    start = PrimitiveSizes.contentSpacingXL,
                    end = PrimitiveSizes.contentSpacingXL,
                    top = PrimitiveSizes.contentSpacingM,
                    bottom = PrimitiveSizes.contentSpacingXL
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The 48 dp minimum height matches the close button, so a one-line title stays centred
            // next to it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) lets the title take only the width the close button leaves free. A
                // long title wraps and is cut with an ellipsis after three lines, so the cross is
                // never pushed off the row.
                Text(
                    stringResource(R.string.end_navigation_dialog_title),
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    color = PrimitiveColors.greyWhite,
                    style = Typography.extraLargeBold
                )
                // widthIn sets only a 16 dp minimum for the gap between title and cross.
                Spacer(Modifier.widthIn(16.dp))
                // Closes the dialog exactly like the cancel button.
                MaterialIconButton(onClick = onDismiss, modifier = Modifier.size(48.dp)) {
                    LordetorIcon(
                        contentDescription = null,
                        vectorResource = ImageVector.vectorResource(R.drawable.cross),
                    )
                }
            }
            Spacer(Modifier.height(PrimitiveSizes.contentSpacingXS))
            // The message is also cut after three lines, so the buttons stay in view however long
            // the translated text is.
            Text(
                stringResource(R.string.end_navigation_dialog_message),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = Typography.body, color = PrimitiveColors.greyWhite
            )
            Spacer(Modifier.height(PrimitiveSizes.contentSpacing2XL))
            // Both buttons get weight(1f), so they split the row equally, apart from the spacing
            // between them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                verticalAlignment = Alignment.Top
            ) {
                RichButton(
                    stringResource(R.string.cancel),
                    backgroundColor = Color.Transparent,
                    modifier = Modifier.weight(1f),
                    contentColor = PrimitiveColors.greyWhite,
                    onClick = { onDismiss() }
                )
                // The red confirm button calls onConfirm. In DefaultOverlay that closes the dialog
                // first and then stops navigation.
                RichButton(
                    stringResource(R.string.yes),
                    modifier = Modifier.weight(1f),
                    backgroundColor = PrimitiveColors.red600,
                    contentColor = PrimitiveColors.greyWhite,
                    onClick = { onConfirm() }
                )
            }
        }
    }
}

/**
 * Portrait arrangement, stacked from the top: the navigation card, then a stretched middle row
 * (button column, notifications and a 64 dp warning bar), then the speed and report buttons, and
 * the status bar at the bottom.
 */
@Composable
fun DefaultOverlayPortrait(
    viewMode: MapScreenViewModel.UiState.ViewMode.Default,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: (() -> Unit)? = null,
    onSearchClick: (() -> Unit)? = null,
    onQuickSettingsClick: (() -> Unit)? = null,
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
    onNavigationClick: () -> Unit = {},
) {
    // In inspection mode (previews) static sample content replaces the live components
    val inspectionMode = LocalInspectionMode.current

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // System bar insets come first and the spacing after them, so the content sits inside
        // both.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(PrimitiveSizes.contentSpacingM),
        ) {
            // Colours for the card's two parts are chosen by theme brightness: dark translucent
            // greys on a light theme, light translucent greys on a dark theme.
            val navCardColors =
                if (MaterialTheme.colors.isLight) {
                    PrimitiveColors.grey80085 to PrimitiveColors.grey80075
                } else {
                    PrimitiveColors.grey10010 to PrimitiveColors.grey10015
                }

            // The first value of the pair is passed as the card's top background and the second as
            // its bottom background.
            val (containerColor, contentColor) = navCardColors

            // The preview card receives previewState. The live card receives no uiState argument
            // here, only the layout, the colours and the stop callback.
            if (inspectionMode) {
                NavigationCard(
                    uiState = previewState,
                    modifier = Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                    topBackgroundColor = containerColor,
                    bottomBackgroundColor = contentColor,
                )
            } else {
                NavigationCard(
                    modifier = Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                    topBackgroundColor = containerColor,
                    bottomBackgroundColor = contentColor,
                    onStopNavigationClick = onNavigationClick,
                )
            }

            // Container and content colours for the button column, chosen by light or dark theme
            // in the same way.
            val buttonColors =
                if (MaterialTheme.colors.isLight) {
                    PrimitiveColors.grey100 to PrimitiveColors.grey80085
                } else {
                    val containerColor = PrimitiveColors.grey10010
                    containerColor to PrimitiveColors.grey100
                }
            val buttonContainerColor = buttonColors.first
            val buttonContentColor = buttonColors.second
            // weight(1f) gives this row all the height left over by the card and the bottom
            // controls. That pushes the speed button, the report button and the status bar to the
            // lower edge.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth().weight(1f),
            ) {
                if (!inspectionMode) {
                    OverlayButtonColumn(
                        modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                        containerColor = buttonContainerColor,
                        contentColor = buttonContentColor,
                        onMenuClick = onMenuClick,
                        onSearchClick = onSearchClick,
                        onQuickSettingsClick = onQuickSettingsClick,
                        onDriveCastMapClick = onDriveCastClick,
                        onRadioClick = onRadioClick,
                    )
                } else {
                    // In previews a 48 dp spacer takes the place of the button column.
                    Spacer(Modifier.width(48.dp))
                }

                if (!inspectionMode) {
                    // Takes the width left between the button column and the fixed 64 dp warning
                    // column.
                    InAppNotificationColumn(
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    Spacer(Modifier.weight(1f))
                }
                // The warning column is 64 dp wide and sits at the row's right end, after the
                // notifications.
                Column(modifier = Modifier.width(64.dp)) {
                    if (inspectionMode) {
                        // The preview shows a mobile speed camera warning with the value 0.75f;
                        // the live bar is given only its width.
                        WarningBar(
                            state =
                                WarningBarViewModel.UiState(
                                    Warning.Type.MobileSpeedCamera(),
                                    0.75f,
                                ),
                            modifier = Modifier.width(64.dp),
                        )
                    } else {
                        WarningBar(
                            modifier = Modifier.width(64.dp),
                        )
                    }
                }
            }

            // Fixed gap between the stretched middle row and the bottom controls.
            Spacer(Modifier.height(PrimitiveSizes.contentSpacingM))
            Column(
                verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Speed button colours: a dark translucent fill with dark text on a light theme,
                // and a light translucent fill with light text on a dark theme.
                val speedButtonColors =
                    if (MaterialTheme.colors.isLight) {
                        PrimitiveColors.grey80015 to PrimitiveColors.grey800
                    } else {
                        PrimitiveColors.grey10010 to PrimitiveColors.grey100
                    }
                val speedButtonContainerColor = speedButtonColors.first
                val speedButtonContentColor = speedButtonColors.second
                // SpaceBetween puts the speed button at the left edge and the report button at the
                // right edge.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    OverlaySpeedButton(
                        speed = viewMode.speed,
                        backgroundColor = speedButtonContainerColor,
                        textColor = speedButtonContentColor,
                        onClick = onSpeedClick,
                    )
                    ReportButton(
                        viewMode,
                        onReportClick,
                    )
                }

                // The status bar is left out in previews, so there the bottom column holds only
                // the speed and report row.
                if (!inspectionMode) {
                    StatusBar(
                        onStatusClick = onStatusBarClick,
                        onWarningClick = onWarningClick,
                    )
                }
            }
        }
    }
}

// Circular report button with a frosted background; the icon is dimmed while reporting is unavailable.
@Composable
private fun ReportButton(
    mode: MapScreenViewModel.UiState.ViewMode.Default,
    onClick: () -> Unit
) {

    // The frosted circle comes from hazeBackground, clipped to a circle and tinted by
    // getReportButtonColor(mode). The button's own container is transparent so that this frosted
    // background shows through.
    IconButton(
        modifier = Modifier
            .clip(CircleShape)
            .hazeBackground(getReportButtonColor(mode)),
        painter = painterResource(id = R.drawable.ic_report_plus),
        size = IconButton.Size.ExtraLarge,
        containerColor = Color.Transparent,
        contentColor = if (mode.reportingAvailable) {
            // Full grey100 while reporting is available. Otherwise a dimmer grey is used, picked
            // by the theme. onClick is passed on in both cases; only the icon colour changes.
            PrimitiveColors.grey100
        } else {
            if (MaterialTheme.colors.isLight) {
                PrimitiveColors.grey200
            } else {
                PrimitiveColors.grey400
            }
        },
        rippleColor = PrimitiveColors.grey10005,
        onClick = onClick
    )
}

// Landscape layout of the map overlay: navigation card, button rows, speed button and status bar
// on the left half; notifications, report button and warning bar on the right.
@Composable
fun DefaultOverlayLandscape(

    viewMode: MapScreenViewModel.UiState.ViewMode.Default,
    modifier: Modifier = Modifier,
    onReportClick: () -> Unit = {},
    onMenuClick: (() -> Unit)? = null,
    onSearchClick: (() -> Unit)? = null,
    onQuickSettingsClick: (() -> Unit)? = null,
    onSpeedClick: () -> Unit = {},
    onStatusBarClick: () -> Unit = {},
    onWarningClick: (String) -> Unit = {},
    onDriveCastClick: (() -> Unit)? = null,
    onRadioClick: (() -> Unit)? = null,
    onNavigationCardClick: () -> Unit = {},
) {
    // Read once and checked throughout the layout to swap live components for preview content.
    val isInspectionMode = LocalInspectionMode.current
    // One width is shared by the warning bar and the right column's end padding, so the two cannot
    // drift apart.
    val warningBarWidth = 64.dp

    Box(modifier = modifier) {
        // SpaceBetween pushes the left column and the right-hand box to opposite edges, inside the
        // system bar insets and the outer spacing.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(PrimitiveSizes.contentSpacingM),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The left column fills the height and half of the row's width.
            Column(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.5f),
            ) {
                // The landscape card gets no colour arguments, unlike the portrait one. Only the
                // live card gets the stop callback.
                if (isInspectionMode) {
                    NavigationCard(
                        previewState,
                        Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                    )
                } else {
                    NavigationCard(
                        modifier = Modifier.padding(bottom = PrimitiveSizes.contentSpacingM),
                        onStopNavigationClick = onNavigationCardClick,
                    )
                }

                // Colours for the button row that is shown at the top while no navigation runs.
                val (topContentColor, topBackgroundColor) =
                    if (MaterialTheme.colors.isLight) {
                        PrimitiveColors.grey100 to PrimitiveColors.grey80085
                    } else {
                        PrimitiveColors.grey100 to PrimitiveColors.grey10010
                    }

                // The button row shows at the top only while navigation is off. The bottom copy
                // further down shows only while it is on. Apart from the moment when one fades out
                // as the other fades in, exactly one of them is on screen. Nothing is drawn in
                // previews.
                AnimatedVisibility(
                    visible = !viewMode.navigationActive,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    if (!isInspectionMode) {
                        OverlayButtonRow(
                            modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                            contentColor = topContentColor,
                            backgroundColor = topBackgroundColor,
                            onMenuClick = onMenuClick,
                            onSearchClick = onSearchClick,
                            onQuickSettingsClick = onQuickSettingsClick,
                            onRadioClick = onRadioClick,
                            onDriveCastClick = onDriveCastClick,
                        )
                    }
                }
                // Takes the free height, so the speed row and the status bar sit at the bottom of
                // the left column.
                Spacer(Modifier.weight(1f))
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = PrimitiveSizes.contentSpacingM),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Colours shared by the speed button and the bottom button row, so both match
                    // while navigation runs.
                    val (bottomContentColor, bottomBackgroundColor) =
                        if (MaterialTheme.colors.isLight) {
                            PrimitiveColors.grey800 to PrimitiveColors.grey80015
                        } else {
                            PrimitiveColors.grey100 to PrimitiveColors.grey10010
                        }

                    OverlaySpeedButton(
                        speed = viewMode.speed,
                        textColor = bottomContentColor,
                        backgroundColor = bottomBackgroundColor,
                        onClick = onSpeedClick,
                    )
                    // While navigation runs, the button row moves down next to the speed button.
                    // That leaves the top of the column free for the navigation card.
                    AnimatedVisibility(
                        visible = viewMode.navigationActive,
                        modifier = Modifier.padding(start = PrimitiveSizes.contentSpacingM),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        if (!isInspectionMode) {
                            OverlayButtonRow(
                                modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                                contentColor = bottomContentColor,
                                backgroundColor = bottomBackgroundColor,
                                onMenuClick = onMenuClick,
                                onSearchClick = onSearchClick,
                                onQuickSettingsClick = onQuickSettingsClick,
                                onRadioClick = onRadioClick,
                                onDriveCastClick = onDriveCastClick,
                            )
                        }
                    }
                }
                // As in portrait, the status bar is left out in previews.
                if (!isInspectionMode) {
                    StatusBar(
                        modifier = Modifier.fillMaxWidth(),
                        onStatusClick = onStatusBarClick,
                        onWarningClick = onWarningClick,
                    )
                }
            }
            // BottomEnd aligns the warning bar with the lower right corner. The column below spans
            // the full height beside it.
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // Keeps the column clear of the warning bar at the right edge.
                Column(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .padding(end = warningBarWidth + PrimitiveSizes.contentSpacingM),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.End,
                ) {
                    // Notifications take all the height above the report button and are aligned to
                    // the right. In previews a 100 dp red box marks their place.
                    if (!isInspectionMode) {
                        InAppNotificationColumn(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.End,
                        )
                    } else {
                        Box(
                            modifier =
                                Modifier
                                    .size(100.dp)
                                    .background(Color.Red),
                        )
                    }
                    // Because the column uses SpaceBetween and the notifications use weight(1f),
                    // the report button always ends up at the bottom of the right-hand column.
                    ReportButton(viewMode, onReportClick)
                }
                // The preview shows a fixed speed camera warning with the value 0.75f. Both the
                // preview and the live bar use the shared width.
                if (isInspectionMode) {
                    WarningBar(
                        WarningBarViewModel.UiState(Warning.Type.FixedSpeedCamera(), 0.75f),
                        Modifier.width(warningBarWidth),
                    )
                } else {
                    WarningBar(Modifier.width(warningBarWidth))
                }
            }
        }
    }
}
