package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ellavio.blitzerde.R

private fun getRightButtonState(readableEntries: SearchBottomSheetViewModel.UiState): RightButtonState {
    return when {
        // Loading is checked first, so LOADING wins even while the query is null or blank.
        readableEntries.loading -> RightButtonState.LOADING
        readableEntries.query.isNullOrBlank() -> RightButtonState.NONE
        else -> RightButtonState.CLEAR
    }
}

@Composable
fun HistoryItem(
    historyEntry: SearchBottomSheetViewModel.UiState.Entry.HistoryEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onDelete: () -> Unit = {}
) {
    // History rows wire the delete icon to onDelete and pass no distance.
    Item(
        historyEntry.title,
        R.drawable.ic_history_entry,
        onClick,
        modifier,
        R.drawable.ic_history_entry_delete,
        onDelete,
        historyEntry.subTitle
    )
}

@Composable
fun SearchItem(
    searchEntry: SearchBottomSheetViewModel.UiState.Entry.SearchEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    // not used by search entries; they have no trailing action
    onDelete: () -> Unit = {}
) {
    // Later arguments are named because the trailing icon and its action are skipped here.
    Item(
        searchEntry.title,
        R.drawable.ic_search_entry,
        onClick,
        modifier,
        subTitle = searchEntry.subTitle,
        distance = searchEntry.distance
    )
}
