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

@Composable
fun DefaultOverlay(
    viewMode: MapScreenViewModel.UiState.ViewMode.Default,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onRouteClick: (() -> Unit)? = null,
    onSearchClick: (() -> Unit)? = null,
    onSearchResult: (Routable, String) -> Unit = { _, _ -> },
    onCancelNavigation: (() -> Unit)? = null,
    onSettingsClick: () -> Unit = {},
    onReportClick: () -> Unit = {},
    onSearchQueryChange: (String) -> Unit = {},
    onLocationClick: (() -> Unit)? = null,
    onZoomClick: (() -> Unit)? = null,
    onSearchDismiss: () -> Unit = {},
    onStopNavigationConfirm: () -> Unit = {},
) {
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // With skipHalfExpanded, the sheet moves only between Hidden and Expanded.
    val sheetState =
        rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true,
        )

    // Runs again on each change of showSearch, so the sheet follows the flag. A change
    // mid-animation cancels the running show or hide.
    LaunchedEffect(viewMode.showSearch) {
        AppLogger.d { "Search sheet visibility changed: ${viewMode.showSearch}" }
        if (viewMode.showSearch) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Collects every sheet state change for as long as this overlay stays composed, so a swipe, a
    // tap outside, or a hide from showSearch turning false all end up here. The sheet starts
    // Hidden, so without the isOpened gate its first emission would report a dismissal before the
    // sheet was ever shown. isOpened is never reset, so every later return to Hidden reports
    // again.
    LaunchedEffect(sheetState) {
        // Reports a dismissal only once the sheet has been opened before
        var isOpened = false
        snapshotFlow { sheetState.currentValue }.collect { state ->
            if (!isOpened && state != ModalBottomSheetValue.Hidden) {
                isOpened = true
            } else if (isOpened && state == ModalBottomSheetValue.Hidden) {
                // Hides the keyboard before reporting, so it does not stay up after the search
                // sheet closes.
                keyboardController?.hide()
                onSearchDismiss()
            }
        }
    }

    var showStopDialog by remember { mutableStateOf(false) }
    val navigationActive = viewMode.navigationActive
    // Back opens the stop dialog only while navigating. It is disabled while the dialog is
    // showing, so another back press does not just set the flag again.
    BackHandler(enabled = navigationActive && !showStopDialog) {
        showStopDialog = true
    }
    // Both layouts ask for confirmation instead of stopping directly. onStopNavigationConfirm runs
    // only from the dialog's confirm action.
    val requestStopNavigation = { showStopDialog = true }

    if (isLandscape) {
        DefaultOverlayLandscape(
            viewMode = viewMode,
            modifier = modifier,
            onBackClick = onBackClick,
            onRouteClick = onRouteClick,
            onSearchClick = onSearchClick,
            onCancelNavigation = onCancelNavigation,
            onSettingsClick = onSettingsClick,
            onReportClick = onReportClick,
            onSearchQueryChange = onSearchQueryChange,
            onLocationClick = onLocationClick,
            onZoomClick = onZoomClick,
            onStopNavigation = requestStopNavigation,
        )
    } else {
        DefaultOverlayPortrait(
            viewMode = viewMode,
            modifier = modifier,
            onBackClick = onBackClick,
            onRouteClick = onRouteClick,
            onSearchClick = onSearchClick,
            onCancelNavigation = onCancelNavigation,
            onSettingsClick = onSettingsClick,
            onReportClick = onReportClick,
            onSearchQueryChange = onSearchQueryChange,
            onLocationClick = onLocationClick,
            onZoomClick = onZoomClick,
            onStopNavigation = requestStopNavigation,
        )
    }

    if (showStopDialog) {
        StopNavigationDialog(
            onConfirm = {
                showStopDialog = false
                onStopNavigationConfirm()
            },
            onDismiss = { showStopDialog = false },
        )
    }

    if (viewMode.showSearch) {
        val scope = rememberCoroutineScope()
        Box(
            modifier =
                Modifier
                    .background(PrimitiveColors.grey80015)
                    .fillMaxSize()
                    .noIndicationClickable {
                        // A tap on the dimmed area outside the sheet only hides it. The collector
                        // above then hides the keyboard and calls onSearchDismiss.
                        scope.launch { sheetState.hide() }
                    },
            contentAlignment = Alignment.BottomStart,
        ) {
            // The scrim is Unspecified because the surrounding Box already dims the background and
            // handles taps outside.
            ModalBottomSheet(
                modifier =
                    Modifier
                        .fillMaxWidth(if (configuration.inLandscape) 0.55f else 1f)
                        .applyIf(!configuration.inLandscape) {
                            padding(top = PrimitiveSizes.contentSpacingM)
                        }.statusBarsPadding(),
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                backgroundColor = PrimitiveColors.grey800,
                scrimColor = Color.Unspecified,
            ) {
                SearchBottomSheet(
                    searchQuery = viewMode.searchQuery,
                    onSearch = { routable, addressName ->
                        onSearchResult(routable, addressName)
                    },
                )
            }
        }
    }
}
