package com.ellavio.blitzerde.feature.report

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.ellavio.blitzerde.feature.report.components.GridItemLandscape
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.blitzerde.model.Warning

@Composable
private fun TypeSelectionContent(
    list: List<Warning.Type>,
    modifier: Modifier = Modifier,
    selectCategory: (Int) -> Unit = remember { { _: Int -> } },
) {
    val configuration = LocalConfiguration.current

    // Any orientation other than landscape, including undefined, falls back to the portrait
    // layout.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        TypeSelectionContentLandscape(list, modifier, selectCategory)
    } else {
        TypeSelectionContentPortrait(list, modifier, selectCategory)
    }
}

@Composable
private fun CategorySelectionContentLandscape(
    list: List<ReportBottomSheetViewModel.UiState.Category>,
    onSelectCategory: (Int) -> Unit,
) {
    val isLandscape = true
    val columnCount = getColumnCount(isLandscape)
    // Each row takes weight 1f, so the rows split the available height equally.
    Column(
        modifier = Modifier.fillMaxSize().padding(
            start = PrimitiveSizes.contentSpacingM,
            end = PrimitiveSizes.contentSpacingM,
            bottom = PrimitiveSizes.contentSpacingM
        ),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
    ) {
        // Rows fill in order, so chunkIndex * columnCount + index is the item's position in list:
        // with 7 items and 3 columns the rows hold 3, 3 and 1, and the last one maps to 2 * 3 + 0
        // = 6. columnCount must be positive or chunked throws. An empty list draws no rows.
        list.chunked(columnCount)
            .forEachIndexed { chunkIndex, items ->
                Row(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                    verticalAlignment = Alignment.Top,
                ) {
                    items.forEachIndexed { index, category ->
                        val categoryIndex = chunkIndex * columnCount + index
                        val title = getTitle(category)
                        val iconResourceId = getIconResourceId(category)
                        val buttonColor = buttonColor(category)
                        // Remembered per index so each item keeps the same click lambda across
                        // recompositions instead of getting a new instance every time.
                        val onClick = remember(onSelectCategory, categoryIndex) { { onSelectCategory(categoryIndex) } }
                        GridItemLandscape(
                            title = title,
                            iconResourceId = iconResourceId,
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            buttonColor = buttonColor,
                            onClick = onClick
                        )
                    }
                    // Pad an incomplete last row so its items keep the same width as the others
                    repeat(columnCount - items.size) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
    }
}
