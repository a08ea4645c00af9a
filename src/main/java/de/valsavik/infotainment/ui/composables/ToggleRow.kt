/*
 * A segmented toggle with one to three options: a rounded track draws a coloured pill behind the
 * selected option, and an optional one-line caption sits below. ToggleRow turns the selected index
 * into a horizontal bias, animates both that bias and the pill colour, and lays the options out
 * evenly on top of the pill so each option lines up with one pill slot. The caller owns the
 * selection: a tap only reports the tapped index through onSelectedChange, and the pill moves once
 * the caller passes a new selectedIndex.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import de.valsavik.infotainment.ui.R

/**
 * Upper bound enforced by the require check in ToggleRow.
 */
private const val MAX_ITEMS = 3

@Composable
fun ToggleRow(
    items: List<ToggleRowItem>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    text: String? = null,
    color: Color = PrimitiveColors.grey300,
    onSelectedChange: (Int) -> Unit,
) {
    // Throws IllegalArgumentException for an empty list or more than three items; selectedIndex
    // must also be a valid index, since items[selectedIndex] is read below.
    require(items.size in 1..MAX_ITEMS) { "ToggleRow supports between 1 and 3 items" }

    // For example, with three items index 0 gives -1, index 1 gives 0 and index 2 gives 1; the
    // pill then slides between these positions.
    val targetBias = pillBiasForIndex(selectedIndex, items.size)
    val pillBias by animateFloatAsState(
        targetValue = targetBias,
        animationSpec = tween(),
        label = "pillBiasAnimation",
    )

    Column(
        modifier = modifier.blockClick(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing3XS),
    ) {
        // The track takes its children's minimum intrinsic height, so the pill's fillMaxHeight
        // matches the options' height instead of the available space.
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .clip(CircleShape)
                .background(PrimitiveColors.grey700),
            contentAlignment = Alignment.Center,
        ) {
            val pillColor by animateColorAsState(
                targetValue = items[selectedIndex].selectionColor,
                animationSpec = tween(),
                label = "pillColorAnimation",
            )
            // The pill is 1/n of the track width, for example a third with three items.
            // BiasAlignment then places it at the start, centre or end slot, and the 4.dp inset
            // keeps a rim of track visible around it.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f / items.size)
                    .padding(4.dp)
                    .fillMaxHeight()
                    .align(BiasAlignment(pillBias, 0f))
                    .clip(CircleShape)
                    .background(pillColor),
            )
            // Declared after the pill so the labels are drawn on top of it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Equal weights keep each option exactly one pill-width wide, which the bias
                // positions rely on.
                items.forEachIndexed { index, item ->
                    ToggleRowItem(
                        item = item,
                        selected = index == selectedIndex,
                        modifier = Modifier.weight(1f),
                        onClick = { onSelectedChange(index) },
                    )
                }
            }
        }
        // Animates between caption values, including appearing and disappearing; a null caption
        // renders nothing.
        AnimatedContent(targetState = text) { text ->
            if (text != null) {
                Text(
                    modifier = Modifier
                        .basicMarquee()
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    text = text,
                    color = color,
                    maxLines = 1,
                    style = Typography.small,
                )
            }
        }
    }
}

@Composable
private fun ToggleRowItem(
    item: ToggleRowItem,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Label and icon fade between the item's selected and unselected colours when the selection
    // changes.
    val contentColor by animateColorAsState(
        targetValue = if (selected) {
            item.contentColorSelected
        } else {
            item.contentColorUnselected
        },
        animationSpec = tween(),
        label = "contentColorAnimation",
    )
    // animateContentSize smooths the width change when the selected option's icon appears or
    // disappears.
    val animatedModifier = modifier
        .fillMaxHeight()
        .clip(CircleShape)
        .padding(horizontal = PrimitiveSizes.contentSpacingM, vertical = 13.5.dp)
        .animateContentSize()
    // Remembered so the same interaction source survives recomposition; with indication set to
    // null, taps show no ripple.
    val source = remember { MutableInteractionSource() }

    Row(
        modifier = animatedModifier.clickable(
            interactionSource = source,
            indication = null,
            onClick = onClick,
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the selected option shows its icon, and it is tinted with the same animated colour
        // as the label.
        AnimatedVisibility(visible = selected) {
            Icon(
                painter = painterResource(item.icon),
                contentDescription = item.title,
                modifier = Modifier
                    .padding(end = PrimitiveSizes.contentSpacing2XS)
                    .size(16.dp),
                tint = contentColor,
            )
        }
        Text(
            modifier = Modifier.basicMarquee(),
            text = item.title,
            color = contentColor,
            maxLines = 1,
            style = Typography.smallMedium,
        )
    }
}

/**
 * Maps an index to a bias from -1 (start) to 1 (end), spread evenly across the items. For example,
 * with two items index 1 gives 1 * 2 / 1 - 1 = 1. A single item returns 0 (centred), which also
 * avoids dividing by zero.
 */
private fun pillBiasForIndex(index: Int, itemCount: Int): Float {
    if (itemCount <= 1) return 0f
    return (index * 2f / (itemCount - 1)) - 1f
}

/**
 * Three options with the first selected, so the pill sits at bias -1.
 */
@Preview
@Composable
private fun ToggleRowPreview() {
    val modifier = Modifier.width(360.dp)
    val items = listOf(
        ToggleRowItem(
            title = "Sound",
            icon = R.drawable.ic_drivecast_audio_enabled,
        ),
        ToggleRowItem(
            title = "Vibration",
            icon = R.drawable.ic_drivecast_audio_disabled,
        ),
        ToggleRowItem(
            title = "Aus",
            icon = R.drawable.ic_drivecast_disabled,
        ),
    )
    ToggleRow(
        modifier = modifier,
        text = "Info Text",
        items = items,
        selectedIndex = 0,
        onSelectedChange = {},
    )
}

/**
 * Two options with the second selected, so the pill sits at bias 1 and covers the right half.
 */
@Preview
@Composable
private fun ToggleRowTwoItemsPreview() {
    val modifier = Modifier.width(240.dp)
    val items = listOf(
        ToggleRowItem(
            title = "Sound",
            icon = R.drawable.ic_drivecast_audio_enabled,
        ),
        ToggleRowItem(
            title = "Vibration",
            icon = R.drawable.ic_drivecast_audio_disabled,
        ),
    )
    ToggleRow(
        modifier = modifier,
        text = "Info Text",
        items = items,
        selectedIndex = 1,
        onSelectedChange = {},
    )
}
