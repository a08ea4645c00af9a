package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel.UiState
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel.UiState.Entry
import net.ixdavel.multiplatform.navigation.model.Routable

/*
 * Binds the view model to the sheet: the given query is forwarded to the model whenever it
 * changes, and a clicked entry is reported together with the query currently shown.
 */
@Composable
fun SearchBottomSheet(
    onEntryClick: (Routable, query: String) -> Unit,
    modifier: Modifier = Modifier,
    model: SearchBottomSheetViewModel = viewModel(),
    query: String? = null
) {
    // Keyed on query, so the model only hears about a new query when the parameter changes,
    // including null on first composition.
    LaunchedEffect(query) { model.onQueryChanged(query) }
    // Keyed on Unit, so model.onCleared runs once, when this sheet leaves the composition, not on
    // recomposition.
    DisposableEffect(Unit) { onDispose { model.onCleared() } }
    val state by model.state.collectAsState()
    // The entry callback reads state.query at click time, so it reports the model's latest query
    // rather than the query parameter.
    SearchBottomSheet(
        state = state,
        modifier = modifier,
        onQueryChanged = { model.onQueryChanged(query = it) },
        onEntryClick = { onEntryClick(it, state.query) },
        onOptionClick = { model.onOptionClick(option = it) }
    )
}

/**
 * Stateless variant that takes only state and callbacks, with no view model.
 */
@Composable
fun SearchBottomSheet(
    state: UiState,
    modifier: Modifier = Modifier,
    onQueryChanged: (query: String?) -> Unit,
    onEntryClick: (Routable) -> Unit,
    onOptionClick: (Entry) -> Unit
) {
    Box(modifier) {
        SearchBottomSheetContent(
            state = state,
            onQueryChanged = onQueryChanged,
            onEntryClick = onEntryClick,
            onOptionClick = onOptionClick
        )
    }
}
