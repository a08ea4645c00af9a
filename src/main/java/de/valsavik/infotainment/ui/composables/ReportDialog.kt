/*
 * Shows a selection dialog listing every ReportReason by its localized label. Picking an entry
 * first hands the report to the view model and then passes the same reason to the caller's
 * callback. Labels and reasons both come from ReportReason.entries in the same order, so the
 * selected index maps straight back to its reason.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import de.valsavik.infotainment.core.model.ReportReason
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.metrics.DialogLifecycleMetric

@Composable
fun ReportDialog(
    resourceId: String,
    title: String = stringResource(R.string.drivecast_report_title),
    model: ReportDialogViewModel = viewModel<ReportDialogViewModel>(),
    onDismissRequest: () -> Unit,
    onReportClick: (ReportReason) -> Unit,
) {
    DialogLifecycleMetric("ReportDialog", "resourceId" to resourceId)
    SelectionDialog(
        title = title,
        items = ReportReason.entries.map { stringResource(it.labelRes) },
        onDismissRequest = { onDismissRequest() },
        onItemSelected = {
            model.onReportClick(resourceId, ReportReason.entries[it])
            onReportClick(ReportReason.entries[it])
        },
    )
}

/**
 * Used as an expression, this when must cover every constant, so a new ReportReason will not
 * compile until it gets a label here.
 */
val ReportReason.labelRes: Int
    get() = when (this) {
        ReportReason.CONTENT_ERROR -> R.string.drivecast_report_content_error
        ReportReason.OFFENSIVE_CONTENT -> R.string.drivecast_report_offensive
        ReportReason.TOO_LONG -> R.string.drivecast_report_too_long
        ReportReason.TOO_SHORT -> R.string.drivecast_report_too_short
        ReportReason.SPEAKER_QUALITY -> R.string.drivecast_report_bad_quality
    }
