/*
 * Draws one grid cell of the channel selection: the entry at the given index becomes a square
 * tile, and clicks on the tile or its toggle go back to the caller with that entry.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.valsavik.infotainment.ui.composables.ChannelEntry
import de.valsavik.infotainment.ui.composables.PremiumTag
import de.valsavik.infotainment.ui.composables.ToggleButton

// Grid item of the channel selection: a square channel tile with a toggle, or a premium tag if the channel is unavailable
internal class ChannelSelectionItem(private val entries: List<InfotainmentScreenViewModel.UiState.Entry>,
    private val onClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
    private val onSelectClick: (InfotainmentScreenViewModel.UiState.Entry) -> Unit,
) {
    @Composable
    context(grid: LazyGridItemScope)
    operator fun invoke(index: Int) {
        // Index must be in range for entries, since a List lookup throws otherwise.
        val entry = entries[index]

        // animateItem is only reachable with the LazyGridItemScope as receiver, hence the
        // with(grid) around the modifier.
        ChannelEntry(entry.channel, { onClick(entry) }, with(grid) { Modifier.aspectRatio(1f).animateItem() }) {
            if (entry.channel.available) {
                ToggleButton(entry.enabled) { onSelectClick(entry) }
            } else {
                PremiumTag()
            }
        }
    }
}
