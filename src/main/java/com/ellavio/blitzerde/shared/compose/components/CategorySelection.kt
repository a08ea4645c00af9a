/*
 * Draws a horizontal segmented category picker in Compose: a pill-shaped indicator sits behind a
 * row of equal-width icon-and-label slots and slides to the selected slot. Selection is hoisted,
 * so `CategorySelection` only renders `selectedIndex` and reports taps through `onCategoryClick`.
 * The caller must pass the new index back for the indicator and colors to move. Each change in the
 * index drives three animations: the indicator's horizontal bias, each item's tint color, and a
 * crossfade between the plain and selected icon.
 */
package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.shared.compose.noIndicationClickable
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes

@Composable
fun CategorySelection(
    categories: List<Category>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = PrimitiveColors.grey800,
    indicatorColor: Color = PrimitiveColors.greyWhite10,
    unselectedColor: Color = PrimitiveColors.grey100,
    selectedColor: Color = PrimitiveColors.green500,
    onCategoryClick: (Int) -> Unit,
) {

    // Maps `selectedIndex` linearly onto the bias range -1 (left edge) to 1 (right edge), so the
    // first slot is flush left and the last is flush right. For 3 categories the divisor is 2:
    // index 0 gives -1, index 1 gives 0 and index 2 gives 1. `coerceAtLeast(1)` avoids dividing by
    // zero with one category, whose index 0 gives -1. An empty list gives 0. The result is
    // tweened, so a new index slides the indicator instead of jumping.
    val horizontalBias by animateFloatAsState(
            targetValue = if (categories.isEmpty()) 0f else -1f + (selectedIndex.toFloat() * 2F) / (categories.size-1).coerceAtLeast(1),
            animationSpec = tween(),
            label = "horizontalBiasAnimation"
    )

    // The outer box has a fixed 46dp height. The indicator and the row share this box and are both
    // centered vertically.
    Box(
            modifier = modifier
                    .background(containerColor)
                    .padding(PrimitiveSizes.contentSpacingS)
                    .height(46.dp),
            contentAlignment = Alignment.Center) {
        // The indicator is declared before the row, so it is drawn underneath the labels. Its
        // width is one slot's share of the box, and `coerceAtLeast` keeps the fraction finite for
        // an empty list.
        Box(
                modifier = Modifier
                        .fillMaxWidth(1F / categories.size.coerceAtLeast(1))
                        .fillMaxHeight()
                        .align(BiasAlignment(
                                horizontalBias = horizontalBias,
                                verticalBias = 0f
                        ))
                        .clip(CircleShape)
                        .background(indicatorColor)
        )
        // Slots are separated by 16dp gaps, and the row is inset by 8dp on each side.
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Nothing here changes the selection. A tap only calls `onCategoryClick` with the
            // slot's index.
            categories.forEachIndexed { index, item ->
                val isItemSelected = index == selectedIndex
                // If `selectedIndex` is outside `0 until categories.size`, every item stays in the
                // unselected style.
                val targetColor = if (isItemSelected) selectedColor else unselectedColor
                // One color animation runs per item. The same animated color tints the icon and
                // colors the label, so both fade together.
                val textColor by animateColorAsState(
                        targetValue = targetColor,
                        animationSpec = tween(),
                )
                // Every slot gets the same weight, so they split the remaining row width equally.
                // When the list is empty this block never runs, so `1F / categories.size` is never
                // evaluated with zero.
                Column(
                        modifier = Modifier
                                .weight(1F / categories.size)
                                .fillMaxHeight()
                                .clip(CircleShape)
                                .noIndicationClickable { onCategoryClick(index) },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Picks the drawable resource id for the current state. `AnimatedContent` is
                    // keyed on this id, so it crossfades only when the id actually changes.
                    val iconPainter = if (isItemSelected) item.iconSelected else item.icon
                    AnimatedContent(
                            targetState = iconPainter,
                            transitionSpec = { fadeIn() togetherWith fadeOut() }
                    ) {
                        // The resource id passed into the content lambda is used, not
                        // `iconPainter`, so the outgoing icon keeps its own drawable while fading
                        // out.
                        Image(
                                painter = painterResource(it),
                                contentDescription = item.name,
                                modifier = Modifier.size(20.dp),
                                colorFilter = ColorFilter.tint(textColor)
                        )
                    }
                    // Besides the color, selection also switches the label to medium weight.
                    Text(
                            text = item.name,
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = if (isItemSelected) FontWeight.Medium else FontWeight.Normal,
                            textAlign = TextAlign.Center,
                    )
                }
            }

        }
    }
}


/**
 * Renders three categories with the last one selected. The bias is therefore 1, and the indicator
 * sits at the right edge.
 */
@Preview
@Composable
fun CategorySelectionPreview() {
    CategorySelection(
            categories = listOf(
                    Category(
                    name = "Audio",
                    icon = android.R.drawable.ic_menu_camera,
            ),
                    Category(
                            name = "Ansicht",
                            icon = android.R.drawable.ic_menu_camera,
                    ),
                    Category(
                            name = "Ansicht",
                            icon = android.R.drawable.ic_menu_camera,
                    ),
            ),
            modifier = Modifier.fillMaxWidth(),
            selectedIndex = 2,
            onCategoryClick = {
            },
    )
}
