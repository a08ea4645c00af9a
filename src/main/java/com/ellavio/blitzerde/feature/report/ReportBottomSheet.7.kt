package com.ellavio.blitzerde.feature.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel.UiState
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import kotlin.time.Duration

// Header row: optional back button, single-line title and optional close button
// that also shows the report count and history duration.
@Composable
internal fun Header(
    title: String,
    numOfReports: Int,
    modifier: Modifier = Modifier,
    historyDuration: Duration? = null,
    onBackClick: (() -> Unit)? = {},
    onCloseClick: (() -> Unit)? = {},
) {
    Row(
        modifier =
            modifier.padding(horizontal = PrimitiveSizes.contentSpacingM, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both callbacks default to an empty lambda, not null, so the back and close buttons show
        // unless the caller passes null explicitly.
        onBackClick?.let {
            IconButton(
                painterResource(R.drawable.ic_arrow_back),
                size = IconButton.Size.Large,
                onClick = it,
                numOfReportsForeground = null,
                buttonBackgroundColor = Color.Transparent,
                foreground = PrimitiveColors.grey100,
            )
            // The gap is added only with the back button, so without it the title starts at the
            // row's padding.
            Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingS))
        }
        // The weight gives the title all space left by the buttons, which keeps the close button
        // at the end; long titles are cut to one line with an ellipsis.
        Text(
            title,
            modifier = Modifier.weight(1f),
            style = Typography.headlineBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        onCloseClick?.let {
            IconButton(
                painterResource(R.drawable.ic_close),
                size = IconButton.Size.Large,
                onClick = it,
                buttonBackgroundColor = PrimitiveColors.greyWhite10,
                foreground = PrimitiveColors.grey100,
                buttonBackgroundClickedColor = PrimitiveColors.greyWhite25,
                numOfReports = numOfReports,
                numOfReportsForeground = null,
                historyDuration = historyDuration,
            )
        }
    }
}

/**
 * The speed and confirmation steps both show the title of the chosen type, not of its category.
 */
private val UiState.title: String
    @Composable
    get() =
        when (this) {
            is UiState.CategorySelection -> stringResource(R.string.report)
            is UiState.TypeSelection -> this.category.title
            is UiState.SpeedSelection -> this.type.title
            is UiState.Confirmation -> this.type.title
        }

/**
 * The when has no else branch, so a new Category fails to compile until it gets a string here and
 * an icon in iconResourceId.
 */
private val UiState.Category.title: String
    @Composable
    get() =
        stringResource(
            when (this) {
                UiState.Category.MOBILE_SPEED_CAMERA -> R.string.report_entry_mobile
                UiState.Category.SEMI_STATIONARY_SPEED_CAMERA -> R.string.report_entry_semi_stationary
                UiState.Category.FIXED_SPEED_CAMERA -> R.string.report_entry_fixed
                UiState.Category.ROADWORKS -> R.string.report_entry_roadworks
                UiState.Category.DANGER -> R.string.report_entry_danger
            }
        )

private fun UiState.headerColor(): Color? {
    return when (this) {
        is UiState.CategorySelection -> Color.Transparent
        is UiState.SpeedSelection -> this.category.headerColor()
        is UiState.TypeSelection -> this.category.headerColor()
        is UiState.Confirmation -> this.category.headerColor()
    }
}

/**
 * Only the three speed camera categories get a header colour; ROADWORKS and DANGER return null,
 * unlike the category selection step, which returns Transparent.
 */
private fun UiState.Category.headerColor(): Color? {
    return when (this) {
        UiState.Category.MOBILE_SPEED_CAMERA -> PrimitiveColors.orange600
        UiState.Category.FIXED_SPEED_CAMERA -> PrimitiveColors.red600
        UiState.Category.SEMI_STATIONARY_SPEED_CAMERA -> PrimitiveColors.purple700
        else -> null
    }
}

/**
 * Unlike headerColor, this never returns null: categories without their own colour fall back to
 * greyWhite10.
 */
private fun UiState.Category.buttonColor(): Color {
    return when (this) {
        UiState.Category.MOBILE_SPEED_CAMERA -> PrimitiveColors.orange600
        UiState.Category.FIXED_SPEED_CAMERA -> PrimitiveColors.red600
        UiState.Category.SEMI_STATIONARY_SPEED_CAMERA -> PrimitiveColors.purple700
        else -> PrimitiveColors.greyWhite10
    }
}

private val UiState.Category.iconResourceId: Int
    get() =
        when (this) {
            UiState.Category.MOBILE_SPEED_CAMERA -> R.drawable.ic_report_speed_cam_mobile
            UiState.Category.FIXED_SPEED_CAMERA -> R.drawable.ic_report_speed_cam_fixed
            UiState.Category.SEMI_STATIONARY_SPEED_CAMERA ->
                R.drawable.ic_report_speed_cam_semi_stationary
            UiState.Category.ROADWORKS -> R.drawable.ic_report_road_works
            UiState.Category.DANGER -> R.drawable.ic_report_danger
        }
