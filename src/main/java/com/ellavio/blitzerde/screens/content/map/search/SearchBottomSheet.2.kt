package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel.UiState
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import net.ixdavel.multiplatform.navigation.model.Routable

// Search bottom sheet content: the query input, followed by either the result list
// or a centered info block depending on the current content state.
@Composable
fun SearchBottomSheetContent(
    uiState: UiState,
    modifier: Modifier = Modifier,
    onQueryChanged: (String) -> Unit,
    onEntryClick: (Routable) -> Unit,
    onOptionClick: (UiState.Entry) -> Unit,
) {
    Column(
        modifier = modifier
            .blockClick()
            .fillMaxSize()
            .background(PrimitiveColors.grey800),
    ) {
        BottomSheetHandle()

        SearchInput(uiState, onQueryChanged)

        // Keyed on the content state, so switching between results and the info block animates.
        AnimatedContent(uiState.content) {
            if (it is UiState.Content.Results) {
                // Copied to a List because items() reads by index, for both the key and the row.
                val entries = it.entries.toList()
                LazyColumn(
                    modifier = Modifier
                        .padding(
                            start = PrimitiveSizes.contentSpacingL,
                            top = PrimitiveSizes.contentSpacingL,
                            end = PrimitiveSizes.contentSpacingL,
                            bottom = 0.dp
                        )
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
                ) {
                    // Keys must be unique across all entries, since Compose rejects duplicate keys
                    // in a lazy list. Stable keys are also what let animateItem animate
                    // reordering. Inside the key lambda, `it` is the index and shadows the content
                    // state.
                    items(
                        key = { entries[it].id },
                        count = entries.size
                    ) { i ->
                        val entry = entries[i]
                        when (entry) {
                            is UiState.Entry.HistoryEntry -> {
                                HistoryItem(
                                    entry = entry,
                                    modifier = Modifier.animateItem(),
                                    onClick = {
                                        onEntryClick(entry.routable)
                                    },
                                    onOptionClick = {
                                        onOptionClick(entry)
                                    }
                                )
                            }
                            is UiState.Entry.SearchEntry -> {
                                SearchItem(
                                    entry = entry,
                                    modifier = Modifier.animateItem(),
                                    onClick = {
                                        onEntryClick(entry.routable)
                                    },
                                    onOptionClick = {
                                        onOptionClick(entry)
                                    }
                                )
                            }
                        }
                    }

                    // The attribution row always comes after the entries, even when the result
                    // list is empty.
                    item {
                        AttributionItem()
                    }
                }
            } else {
                val content = getCenterInfoContent(it)
                // Orientation is read here, so a rotation recomposes this branch and swaps the
                // layout.
                val config = LocalConfiguration.current
                if (config.inLandscape) {
                    // Passes the outer Column's scope explicitly, because inside AnimatedContent
                    // the receiver is the animation scope.
                    CenterInfoLandscape(this@Column, content)
                } else {
                    CenterInfoPortrait(content)
                }
            }
        }
    }
}
