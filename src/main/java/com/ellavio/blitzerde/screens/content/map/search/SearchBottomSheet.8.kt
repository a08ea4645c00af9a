package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

/**
 * The callbacks are no-ops; the preview only renders the layout.
 */
@Preview
@Composable
fun SearchBottomSheetContentPreview() {
    // The range 0..3 is inclusive, so the sheet shows four history entries.
    val state = SearchBottomSheetViewModel.UiState(
        query = "Test",
        entries = (0..3).map {
            SearchBottomSheetViewModel.UiState.Entry.HistoryEntry(
                title = "History $it",
                subtitle = "Subtitle $it",
                routable = RoutableFactory.create(LatLng(0.0, 0.0), "History $it")
            )
        }.toSet()
    )

    SearchBottomSheetContent(
        state = state,
        onQueryChange = { },
        onEntryClick = { },
        onRoutableClick = {}
    )
}

@Preview
@Composable
private fun HistoryItemPreview() {
    HistoryItem(
        entry = SearchBottomSheetViewModel.UiState.Entry.HistoryEntry(
            title = "History 1",
            subtitle = "Subtitle 1",
            routable = RoutableFactory.create(LatLng(0.0, 0.0), "History 1")
        )
    )
}

@Preview
@Composable
private fun SearchItemPreview() {
    SearchItem(
        entry = SearchBottomSheetViewModel.UiState.Entry.SearchEntry(
            title = "Search 1",
            subtitle = "Subtitle 1",
            distance = "9999 km",
            routable = RoutableFactory.create(LatLng(0.0, 0.0), "History 1")
        )
    )
}

@Preview
@Composable
private fun SearchInputPreview() {
    SearchInput(
        state = SearchBottomSheetViewModel.UiState(
            query = "Test",
            empty = true
        ),
        onQueryChange = { }
    )
}

@Preview
@Composable
fun SearchBottomSheetContentEmptyPreview() {
    // The query keeps its default, so this renders the sheet with no entries at all.
    val state = SearchBottomSheetViewModel.UiState(
        entries = emptySet()
    )

    SearchBottomSheetContent(
        state = state,
        onQueryChange = { },
        onEntryClick = { },
        onRoutableClick = {}
    )
}

@Preview
@Composable
fun SearchBottomSheetContentQueryTooShortPreview() {
    // A two-character query with no entries; isQueryTooShort keeps its default here, unlike the
    // offline preview.
    val state = SearchBottomSheetViewModel.UiState(
        query = "Te",
        entries = emptySet()
    )

    SearchBottomSheetContent(
        state = state,
        onQueryChange = { },
        onEntryClick = { },
        onRoutableClick = {}
    )
}

@Preview
@Composable
fun SearchBottomSheetContentOfflinePreview() {
    // Same two-character query and empty entries as the too-short preview, but isQueryTooShort is
    // set to false, so only that flag tells the two rendered states apart.
    val state = SearchBottomSheetViewModel.UiState(
        query = "Te",
        entries = emptySet(),
        isQueryTooShort = false
    )

    SearchBottomSheetContent(
        state = state,
        onQueryChange = { },
        onEntryClick = { },
        onRoutableClick = {}
    )
}
