package com.ellavio.blitzerde.feature.report

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import net.ixdavel.blitzerde.model.Location

// Hosts the report sheet: wires its view model to the screen and forwards the
// category, type, speed, warning and back events to the view model.
private const val AUTO_CLOSE_DURATION_SECONDS = 30L
private const val AUTO_REPORT_DURATION_SECONDS = 10L
private const val MIN_LANDSCAPE_ROW_COUNT = 2

@Composable
fun ReportBottomSheet(
    location: Location,
    modifier: Modifier = Modifier,
    model: ReportBottomSheetViewModel = viewModel(),
    onReport: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val state = model.state.collectAsState().value

    // Keyed on Unit, so the location reaches the view model once, on first composition; later
    // location arguments are not forwarded.
    LaunchedEffect(Unit) {
        model.setLocation(location)
    }

    // Remembered per state so the handler checks the current step, not the one captured at first
    // composition.
    BackHandler(
        onBack = remember(state, onDismiss, model) {
            {
                // Category selection is the first step, so back closes the sheet; on later steps
                // the view model steps back.
                if (state is ReportBottomSheetViewModel.UiState.CategorySelection) {
                    onDismiss()
                } else {
                    model.onBackPressed()
                }
            }
        }
    )

    ReportBottomSheet(
        state = state,
        modifier = modifier,
        onCategoryClicked = remember(model) { model::onCategoryClicked },
        onTypeClicked = remember(model) { model::onTypeClicked },
        onIncreaseSpeedClicked = remember(model) { model::onIncreaseSpeedClicked },
        onDecreaseSpeedClicked = remember(model) { model::onDecreaseSpeedClicked },
        onReportWarning = remember(model, onReport) {
            {
                // The view model handles the report before the caller's onReport runs.
                model.onReportWarningClicked()
                onReport()
            }
        },
        onBackPressed = remember(model) { model::onBackPressed },
        onClose = remember(onDismiss) {
            {
                onDismiss()
            }
        },
    )
}
