package com.ellavio.blitzerde.feature.report

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.model.Warning

@Composable
fun ReportBottomSheet(
    state: ReportBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onCategoryClick: (ReportBottomSheetViewModel.UiState.Category) -> Unit,
    onSubCategoryClick: (Warning.Type) -> Unit,
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
    onSubmitClick: () -> Unit = {},
    onDismissClick: () -> Unit = {},
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null header color becomes transparent, so the header fades in or out rather than
        // jumping.
        val color by animateColorAsState(state.headerColor() ?: Color.Transparent)
        // Incremented on every submit and shown in the header
        val counterState = remember { mutableIntStateOf(0) }
        Column(
            modifier = Modifier
                .background(color)
                .padding(bottom = PrimitiveSizes.contentSpacingM),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val isCategorySelection = state is ReportBottomSheetViewModel.UiState.CategorySelection
            BottomSheetHandle(
                color = if (isCategorySelection) PrimitiveColors.grey400 else PrimitiveColors.grey200
            )
            Header(
                title = getTitle(state),
                count = counterState.intValue,
                duration = 30.seconds,
                onNext = remember(onSubmitClick) {
                    {
                        // The counter is bumped before the callback, so the header and content
                        // already show the new count when onSubmitClick runs.
                        counterState.intValue = counterState.intValue + 1
                        onSubmitClick()
                    }
                }.takeUnless { isCategorySelection },
                onDismiss = onDismissClick.takeIf {
                    state is ReportBottomSheetViewModel.UiState.CategorySelection ||
                        state is ReportBottomSheetViewModel.UiState.TypeSelection
                }
            )
        }
        // Keyed by state class, so only a change of UiState subtype runs the transition. A new
        // state of the same subtype updates the content in place.
        AnimatedContent(
            targetState = state,
            contentKey = { it::class.java }
        ) { state ->
            ReportBottomSheetContent(
                onCategoryClick = onCategoryClick,
                onSubCategoryClick = onSubCategoryClick,
                onBackClick = onBackClick,
                onCloseClick = onCloseClick,
                onDismissClick = onDismissClick,
                onInfoClick = onInfoClick,
                counterState = counterState,
                headerColor = color,
                state = state
            )
        }
    }
}
