/*
 * Adapts a list of history entries into the per-index item lambda of a lazy list. The index picks
 * an entry, whose fields feed HistoryEntry. The rating callback is wrapped to pass the entry's id
 * with the chosen rating, and the click callback to pass the whole entry.
 */
package de.valsavik.infotainment.ui.screens.history

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

import de.valsavik.infotainment.core.model.Rating

// Renders one history entry of the lazy list.
private class ItemContent(
    private val items: List<HistoryScreenViewModel.UiState.Entry>,
    private val onRatingClick: (String, Rating) -> Unit,
    private val onEntryClick: (HistoryScreenViewModel.UiState.Entry) -> Unit,
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list access throws.
        val item = items[index]
        return HistoryEntry(
            modifier = Modifier.padding(horizontal = PrimitiveSizes.contentSpacingS),
            title = item.title,
            rating = item.rating,
            subTitle = item.subtitle,
            logoUrl = item.iconId,
            onRatingClick = { rating -> onRatingClick(item.id, rating) },
            onClick = { onEntryClick(item) },
        )
    }
}
