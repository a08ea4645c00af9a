/*
 * Builds one row of a lazy list from a list of search sheet entries, choosing the history or
 * search composable by the entry's runtime type. A row click passes the entry's routable to one
 * callback, and the option click passes the whole entry to the other.
 */
package com.ellavio.blitzerde.screens.map.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import net.ixdavel.multiplatform.navigation.model.Routable

private class SearchBottomSheetItems(
		private val list: List<SearchBottomSheetViewModel.UiState.Entry>,
		private val onEntryClick: (Routable) -> Unit,
		private val onOptionClick: (SearchBottomSheetViewModel.UiState.Entry) -> Unit
) {
	@Composable
	fun LazyItemScope.Item(index: Int) {
		// The index must lie within the list's bounds, or the lookup throws.
		when (val entry = list[index]) {
			is SearchBottomSheetViewModel.UiState.Entry.HistoryEntry ->
				HistoryItem(
						modifier = Modifier.animateItem(),
						entry = entry,
						onClick = { onEntryClick(entry.routable) },
						onOptionClick = { onOptionClick(entry) }
				)

			is SearchBottomSheetViewModel.UiState.Entry.SearchEntry ->
				SearchItem(
						modifier = Modifier.animateItem(),
						entry = entry,
						onClick = { onEntryClick(entry.routable) },
						onOptionClick = { onOptionClick(entry) }
				)
		}
	}
}
