package com.ellavio.blitzerde.feature.report

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.feature.report.components.GridItemPortrait
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.blitzerde.model.Warning

// Content of one report step; every category or type click is counted in clickCount.
@Composable
private fun AnimatedContentScope.ReportBottomSheetContent(
  state: ReportBottomSheetViewModel.UiState,
  onCategoryClick: (ReportBottomSheetViewModel.UiState.Category) -> Unit,
  onTypeClick: (Warning.Type) -> Unit,
  onSpeedStart: () -> Unit,
  onSpeedEnd: () -> Unit,
  onConfirm: () -> Unit,
  onCancel: () -> Unit,
  clickCount: MutableIntState,
  indicatorColor: State<Color>,
) {
  when (state) {
    is ReportBottomSheetViewModel.UiState.CategorySelection -> CategorySelectionContent(
      categories = state.categories,
      onCategoryClick = remember(onCategoryClick, state) {
        { index ->
          clickCount.intValue += 1
          // Increments before the callback runs, so the count already includes this click. The
          // index is a grid position into state.categories; the lambda is keyed on state, so it
          // always reads the list currently shown.
          onCategoryClick(state.categories[index])
        }
      },
    )

    is ReportBottomSheetViewModel.UiState.TypeSelection -> TypeSelectionContent(
      types = state.types,
      modifier = Modifier.padding(top = if (indicatorColor.value != Color.Transparent) PrimitiveSizes.contentSpacingM else 0.dp),
      onTypeClick = remember(onTypeClick, state) {
        { index ->
          clickCount.intValue += 1
          // Same rule as for categories: the count goes up first, and the index is read against
          // the types of the current state.
          onTypeClick(state.types[index])
        }
      },
    )

    is ReportBottomSheetViewModel.UiState.SpeedSelection -> SpeedSelectionContent(
      type = state.type,
      speed = state.selectedSpeed,
      onSpeedStart = onSpeedStart,
      onSpeedEnd = onSpeedEnd,
      onConfirm = onConfirm,
      onCancel = onCancel,
    )

    is ReportBottomSheetViewModel.UiState.Confirmation -> ConfirmationContent(
      type = state.type,
      onConfirm = onConfirm,
      onCancel = onCancel,
    )
  }
}

@Composable
private fun CategorySelectionContent(
  categories: List<ReportBottomSheetViewModel.UiState.Category>,
  onCategoryClick: (Int) -> Unit = {}
) {
  // Only landscape gets its own layout; portrait, undefined and any other orientation value fall
  // back to the portrait grid.
  when (LocalConfiguration.current.orientation) {
    Configuration.ORIENTATION_LANDSCAPE -> {
      CategorySelectionContentLandscape(
        categories = categories,
        onCategoryClick = onCategoryClick,
      )
    }

    else -> {
      CategorySelectionContentPortrait(
        categories = categories,
        onCategoryClick = onCategoryClick,
      )
    }
  }
}

@Composable
@Suppress("FunctionNaming")
private fun CategorySelectionContentPortrait(
  categories: List<ReportBottomSheetViewModel.UiState.Category>,
  onCategoryClick: (Int) -> Unit,
) {
  // The column count is fixed rather than derived from the available width, so items shrink or
  // grow to fill each row.
  LazyVerticalGrid(
    columns = GridCells.Fixed(getColumnCount(false)),
    modifier = Modifier.padding(
      start = PrimitiveSizes.contentSpacingM,
      end = PrimitiveSizes.contentSpacingM,
      bottom = PrimitiveSizes.contentSpacingM,
    ),
    verticalArrangement = Arrangement.spacedBy(
      space = PrimitiveSizes.contentSpacingM
    ),
    horizontalArrangement = Arrangement.spacedBy(
      space = PrimitiveSizes.contentSpacingM
    ),
  ) {
    // The index passed to onCategoryClick is the item position, and each item's click lambda stays
    // the same until onCategoryClick or the index changes.
    items(categories.size) { index ->
      GridItemPortrait(
        title = getTitle(categories[index]),
        iconResourceId = getIconResourceId(categories[index]),
        containerColor = buttonColor(categories[index]),
        onClick = remember(onCategoryClick, index) { { onCategoryClick(index) } },
      )
    }
  }
}
