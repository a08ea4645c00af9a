/*
 * Shows the warning types as a grid of tappable tiles, with one layout for portrait and one for
 * landscape. Both number each tile by its position in warningTypes and pass that index to
 * onSelection. Portrait uses a scrolling lazy grid. Landscape builds a fixed set of weighted rows
 * that share the available height.
 */
package com.ellavio.blitzerde.feature.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.feature.report.components.GridItemLandscape
import com.ellavio.blitzerde.feature.report.components.GridItemPortrait
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.blitzerde.model.Warning

@Composable
internal fun TypeSelectionContentPortrait(
    warningTypes: List<Warning.Type>,
    modifier: Modifier = Modifier,
    onSelection: (Int) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(getColumnCount(false)),
        modifier =
            modifier.padding(
                start = PrimitiveSizes.contentSpacingM,
                top = 0.dp,
                end = PrimitiveSizes.contentSpacingM,
                bottom = PrimitiveSizes.contentSpacingM,
            ),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
    ) {
        items(warningTypes.size) { index ->
            val title = warningTypes[index].title
            val iconResource = warningTypes[index].iconResourceId
            // Keyed on onSelection and index, so the same lambda instance is reused across
            // recompositions until either key changes.
            val onClick = remember(onSelection, index) { { onSelection(index) } }
            GridItemPortrait(
                title = title,
                imageRes = iconResource,
                onClick = onClick,
            )
        }
        // Adds getColumnCount(false) blank cells right after the last tile. If it returned 3 with
        // 7 types, the blanks fill cells 8 and 9 and start a fourth row, giving 10 cells in all.
        items(
            getColumnCount(false),
            itemContent = {
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.Center,
                ) {}
            },
        )
    }
}

@Composable
internal fun TypeSelectionContentLandscape(
    warningTypes: List<Warning.Type>,
    modifier: Modifier = Modifier,
    onSelection: (Int) -> Unit,
) {
    val itemsPerRow = getColumnCount(true)
    // chunked splits the types into rows of itemsPerRow, and only the last row may be shorter.
    val rows = warningTypes.chunked(itemsPerRow)
    // At least two rows are always laid out, even for an empty list. If the types fit in one row,
    // a blank second row still takes half the height.
    val rowCount = maxOf(2, rows.size)

    Column(
        modifier =
            modifier
                .fillMaxSize()
                .padding(
                    start = PrimitiveSizes.contentSpacingM,
                    top = 0.dp,
                    end = PrimitiveSizes.contentSpacingM,
                    bottom = PrimitiveSizes.contentSpacingM,
                ),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        horizontalAlignment = Alignment.Start,
    ) {
        for (rowIndex in 0 until rowCount) {
            // Rows beyond the chunked data come back as empty lists, so they hold only spacers.
            val rowTypes = rows.getOrNull(rowIndex) ?: emptyList()
            Row(
                modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                verticalAlignment = Alignment.Top,
            ) {
                rowTypes.forEachIndexed { colIndex, type ->
                    val index = rowIndex * itemsPerRow + colIndex
                    val title = type.title
                    val iconResource = type.iconResourceId
                    val onClick = remember(onSelection, index) { { onSelection(index) } }
                    // weight(1f) on each tile and spacer divides the row width equally.
                    // fillMaxHeight makes the tile fill the row's weighted height.
                    GridItemLandscape(
                        title = title,
                        imageRes = iconResource,
                        modifier =
                            Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                        onClick = onClick,
                    )
                }
                // Fill remaining cells in the row with empty spaces for alignment
                repeat(itemsPerRow - rowTypes.size) {
                    // For full rows the repeat count is zero. In a short last row, the spacers
                    // keep the tiles as wide as those in the rows above.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
