package de.valsavik.infotainment.ui.screens.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import de.valsavik.infotainment.ui.composables.ChannelEntry
import de.valsavik.infotainment.ui.composables.PremiumTag
import de.valsavik.infotainment.ui.composables.ToggleButton
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel.UiState
import kotlinx.coroutines.delay

// Two-column grid of channels with a proposal entry; reports scroll-to-top and scroll-up changes.
@Composable
fun ChannelSelection(
    entries: List<UiState.Entry>,
    modifier: Modifier = Modifier,
    onChannelClick: (UiState.Entry) -> Unit = {},
    onProposeClick: () -> Unit = {},
    onToggleChannel: (UiState.Entry) -> Unit = {},
    onScrolledToTopChanged: (Boolean) -> Unit = {},
    onScrollUpChanged: (Boolean) -> Unit = {},
) {
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    val lazyGridState = rememberLazyGridState()
    // derivedStateOf makes this recompose only when the boolean flips, not on every scroll offset
    // change.
    val isScrolledToTop by remember {
        // Index 0 is the status-bar spacer, so "top" means that spacer is fully visible with no
        // offset.
        derivedStateOf { lazyGridState.firstVisibleItemIndex == 0 && lazyGridState.firstVisibleItemScrollOffset == 0 }
    }
    LaunchedEffect(isScrolledToTop) {
        onScrolledToTopChanged(isScrolledToTop)
    }

    val isScrollingUp = lazyGridState.isScrollingUp()
    LaunchedEffect(isScrollingUp) {
        // Each change of isScrollingUp cancels the previous effect, so only a direction that holds
        // for 250 ms is reported and quick flips are dropped.
        delay(250)
        onScrollUpChanged(isScrollingUp)
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = PrimitiveSizes.contentSpacingXL)
            .nestedScroll(nestedScrollInterop),
        state = lazyGridState,
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
    ) {

        // This full-width first row pushes the channels below the status bar while still letting
        // them scroll under it.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
        }
        // channels
        items(
            count = entries.size,
            key = { entries[it].channel.id },
        ) { index ->
            val entry = entries[index]
            // Items are keyed by channel id so animateItem can follow entries when the list
            // changes; duplicate ids throw in a lazy grid.
            ChannelEntry(
                channel = entry.channel,
                onClick = { onChannelClick(entry) },
                modifier = Modifier
                    .aspectRatio(1f)
                    .animateItem(),
            ) {
                when {
                    // Channels that are not available show a premium tag instead of a toggle.
                    entry.channel.available -> ToggleButton(
                        enabled = entry.enabled,
                        onToggle = { onToggleChannel(entry) },
                    )

                    else -> PremiumTag()
                }
            }
        }
        // propose channel
        item {
            ProposeChannelEntry(
                modifier = Modifier.aspectRatio(1f),
                onClick = onProposeClick,
            )
        }

        // spacer
        items(
            count = 2,
            key = { "spacer_bottom_$it" },
        ) {
            // Two spacers ensure at least one lands on a row below the proposal entry, whichever
            // column it takes.
            Spacer(modifier = Modifier.size(128.dp))
        }
    }
}
