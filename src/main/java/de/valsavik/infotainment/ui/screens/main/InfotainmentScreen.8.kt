package de.valsavik.infotainment.ui.screens.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.ui.R
import kotlin.math.abs

private val TOGGLE_ROW_SCROLL_SLACK = 32.dp

/**
 * Whether the grid is scrolling up. Offset changes within the first visible item that are not
 * larger than [TOGGLE_ROW_SCROLL_SLACK] are ignored.
 */
@Composable
private fun isScrollingUp(state: LazyGridState): Boolean {
    // Scroll offsets are in pixels, so the slack is converted once per composition. At a density
    // of 2.0, 32.dp is 64 px.
    val slackPx = with(LocalDensity.current) { TOGGLE_ROW_SCROLL_SLACK.toPx() }
    // Keyed on the state, so a new grid state starts from its own position.
    var lastIndex by remember(state) { mutableIntStateOf(state.firstVisibleItemIndex) }
    var lastOffset by remember(state) { mutableIntStateOf(state.firstVisibleItemScrollOffset) }
    // Reports up until the first scroll that counts, and keeps the last direction between them.
    val up = remember(state) { mutableStateOf(true) }
    val isUp by remember(state) {
        derivedStateOf {
            // A change of first visible item decides the direction alone. The offset baseline is
            // reset because offsets inside different items are not comparable.
            if (lastIndex != state.firstVisibleItemIndex) {
                up.value = if (lastIndex > state.firstVisibleItemIndex) {
                    true
                } else {
                    false
                }
                lastIndex = state.firstVisibleItemIndex
                lastOffset = state.firstVisibleItemScrollOffset
            } else if (abs(state.firstVisibleItemScrollOffset - lastOffset) > slackPx) {
                up.value = if (state.firstVisibleItemScrollOffset < lastOffset) {
                    true
                } else {
                    false
                }
                // The baseline moves only past the slack, so small steps add up until together
                // they exceed it.
                lastOffset = state.firstVisibleItemScrollOffset
            }
            up.value
        }
    }
    return isUp
}

@Composable
private fun ProposeChannelEntry(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier
            .background(PrimitiveColors.grey700, RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            Modifier
                .fillMaxHeight()
                .padding(PrimitiveSizes.contentSpacingM),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier.size(48.dp),
                painter = painterResource(id = R.drawable.ic_drivecast_propose_channel),
                contentDescription = null,
                colorFilter = ColorFilter.tint(PrimitiveColors.grey100)
            )
            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXS))
            Text(
                text = stringResource(id = R.string.drivecast_propose_channel),
                color = PrimitiveColors.greyWhite,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = Typography.bodyMedium
            )
        }
    }
}
