package com.ellavio.blitzerde.shared.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Animated popup menu rendered in a [Popup].
 *
 * @param visible Controls visibility and drives enter/exit animations.
 * @param onDismiss Called when the user taps outside the menu or after selecting an entry.
 * @param items Entries the menu should render.
 * @param direction Horizontal pivot for the scale animation.
 * @param contentColor Color of labels and icons.
 * @param backgroundColor Background color of the menu surface.
 * @param selectedIndex Index of the currently selected entry or `null`
 */
@Composable
fun AnimatedPopupMenu(
    visible: Boolean,
    onDismiss: () -> Unit,
    items: List<PopupMenuItem>,
    modifier: Modifier = Modifier,
    selectedIndex: Int? = null,
    direction: PopupMenuDirection = PopupMenuDirection.END,
    contentColor: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.grey600,
) {
    // Keeps the popup attached across the exit animation so the component can
    // animate out before detaching.
    val transition = remember { MutableTransitionState(false) }
    // This is reassigned on every recomposition so the transition follows `visible`. The state
    // starts at false, so the first time `visible` is true the menu animates in instead of
    // appearing at once.
    transition.targetState = visible
    // This is the horizontal pivot as a fraction of the menu width. 0f pivots at the left edge and
    // 1f at the right. Combined with a vertical pivot of 0f, the menu grows from its top-left or
    // top-right corner.
    val pivotX = when (direction) {
        PopupMenuDirection.START -> 0f
        PopupMenuDirection.END -> 1f
    }

    // The popup stays composed while either the current or the target state is true. On hide, the
    // target turns false first, and the popup stays until the exit animation settles the current
    // state to false. Then both are false and the popup leaves composition. On show, the current
    // state is still false and the target is true, so the popup is composed before the enter
    // animation runs.
    if (transition.currentState || transition.targetState) {
        Popup(
            onDismissRequest = onDismiss,
            // Only focusable while visible, not while animating out.
            properties = PopupProperties(focusable = visible),
        ) {
            // Enter takes 200 ms and scales from 0.9 to 1 at the chosen top corner while fading
            // in.
            val enter = fadeIn(animationSpec = tween(200)) +
                scaleIn(
                    animationSpec = tween(200, easing = EaseOutCubic),
                    initialScale = 0.9f,
                    transformOrigin = TransformOrigin(pivotX, 0f),
                )
            // Exit takes 150 ms, a little shorter than enter, and mirrors it by shrinking back to
            // 0.9 at the same corner.
            val exit = fadeOut(animationSpec = tween(150)) +
                scaleOut(
                    animationSpec = tween(150),
                    targetScale = 0.9f,
                    transformOrigin = TransformOrigin(pivotX, 0f),
                )
            // Passing the same `transition` object is what lets the check above see the exit
            // finish. Driving this with a plain Boolean would leave `currentState` stuck, and the
            // popup would never detach.
            AnimatedVisibility(
                visibleState = transition,
                modifier = modifier,
                enter = enter,
                exit = exit,
            ) {
                // `onDismiss` is passed down so that choosing an entry also closes the menu, not
                // only a tap outside.
                PopupMenuContent(
                    items = items,
                    selectedIndex = selectedIndex,
                    contentColor = contentColor,
                    backgroundColor = backgroundColor,
                    onDismiss = onDismiss,
                )
            }
        }
    }
}

/**
 * Renders the visible surface of the popup menu: a rounded [Surface] that hosts the
 * entries separated by optional [PopupMenuItem.separatorAbove] dividers.
 *
 * @param items Entries to display in order.
 * @param contentColor Tint applied to labels, icons and description text.
 * @param backgroundColor Background color of the menu surface.
 * @param selectedIndex Index of the currently selected entry or `null`
 * @param onDismiss Called after an entry's [PopupMenuItem.onClick] fires, so the popup closes.
 */
@Composable
private fun PopupMenuContent(
    items: List<PopupMenuItem>,
    modifier: Modifier = Modifier,
    selectedIndex: Int? = null,
    contentColor: Color = PrimitiveColors.grey100,
    backgroundColor: Color = PrimitiveColors.grey600,
    onDismiss: () -> Unit = {},
) {
    // One shape is shared by the shadow and the surface so the shadow follows the rounded corners.
    val shape = RoundedCornerShape(20.dp)
    // The width is capped at 280 dp, so long labels wrap instead of widening the menu.
    Surface(
        modifier = modifier
            .widthIn(max = 280.dp)
            .shadow(elevation = 16.dp, shape = shape),
        shape = shape,
        color = backgroundColor,
        elevation = 8.dp,
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // Entries render in list order. An empty list still shows the padded, rounded surface
            // with no rows.
            items.forEachIndexed { index, item ->
                if (item.separatorAbove) {
                    // The divider is drawn above its item. It is drawn even on the first item if
                    // that item sets the flag.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(PrimitiveColors.greyWhite10)
                            .padding(vertical = PrimitiveSizes.contentSpacingS),
                    )
                }
                // A row is selected only when `selectedIndex` equals its position. With null or an
                // out-of-range index, no row is highlighted or checked. The click runs the item's
                // own action first and then dismisses.
                PopupMenuItemRow(
                    icon = item.icon,
                    label = item.label,
                    contentColor = contentColor,
                    description = item.description,
                    backgroundColor = if (selectedIndex == index) PrimitiveColors.greyWhite10 else Color.Transparent,
                    selected = selectedIndex == index,
                    onClick = {
                        item.onClick()
                        onDismiss()
                    },
                )
            }
        }
    }
}

/**
 * Single entry row: icon on the left, label above an optional description in the center, and
 * a trailing check mark when [selected] is `true`.
 *
 * @param icon Leading icon.
 * @param label Main entry text.
 * @param onClick Tap handler for the entire row.
 * @param contentColor Tint used for label, description and icons.
 * @param description Optional subtitle shown below [label] in a smaller style.
 * @param backgroundColor Row background; typically transparent except for the selected entry.
 * @param selected Whether this entry represents the current selection (renders a trailing check).
 */
@Composable
private fun PopupMenuItemRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    contentColor: Color,
    description: String? = null,
    backgroundColor: Color = Color.Transparent,
    selected: Boolean = false,
) = Row(
    modifier = Modifier
        .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
        .clickable(onClick = onClick)
        .background(backgroundColor)
        .padding(PrimitiveSizes.contentSpacingS, PrimitiveSizes.contentSpacingM),
    horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingXS),
    verticalAlignment = Alignment.CenterVertically,
) {
    // Icon
    Icon(
        imageVector = icon,
        contentDescription = label,
        modifier = Modifier.size(PrimitiveSizes.contentSpacingXL),
        tint = contentColor,
    )
    // `weight(1f)` gives the text all the width left over. This keeps the check mark at the
    // trailing edge.
    Column(
        modifier = Modifier.weight(1f),
    ) {
        // Label
        Text(
            text = label,
            color = contentColor,
            style = Typography.bodyMedium,
        )
        // Description
        description?.let {
            // Descriptions are cut to at most 3 lines.
            Text(
                text = it,
                color = contentColor,
                maxLines = 3,
                style = Typography.extraSmall,
            )
        }
    }
    // Optional check icon for the selected entry
    if (selected) {
        // With 1 dp padding inside the 24 dp box, the check glyph is drawn at 22 dp.
        Icon(
            modifier = Modifier
                .size(24.dp)
                .padding(1.dp),
            imageVector = ImageVector.vectorResource(R.drawable.ic_drivecast_check),
            contentDescription = label,
            tint = contentColor,
        )
    }
}

/**
 * Preview of the menu content with all entries, descriptions and a separator; the first row is selected.
 */
@Preview
@Composable
private fun PopupMenuFullPreview() = PopupMenuContent(
    selectedIndex = 0,
    items = listOf(
        PopupMenuItem(
            icon = Icons.Outlined.Info,
            label = "Verlauf",
            description = "Letzte Beiträge",
            onClick = {},
        ),
        PopupMenuItem(
            icon = Icons.Outlined.ThumbUp,
            label = "Premium",
            description = null,
            onClick = {},
        ),
        PopupMenuItem(
            icon = Icons.Outlined.ThumbUp,
            label = "Feedback",
            description = "Bewerte die App",
            onClick = {},
        ),
        PopupMenuItem(
            icon = Icons.Outlined.Star,
            label = "Was ist DriveCast?",
            description = null,
            onClick = {},
        ),
        PopupMenuItem(
            icon = Icons.Outlined.Info,
            label = "Über Valsavik",
            separatorAbove = true,
            description = null,
            onClick = {},
        ),
    ),
)

/**
 * No separators or descriptions; the check mark is set on the second row.
 */
@Preview
@Composable
private fun PopupMenuTwoItemsPreview() = PopupMenuContent(
    selectedIndex = 1,
    items = listOf(
        PopupMenuItem(
            icon = Icons.Outlined.Settings,
            label = "Einstellungen",
            description = null,
            onClick = {},
        ),
        PopupMenuItem(
            icon = Icons.Outlined.Close,
            label = "Abmelden",
            description = null,
            onClick = {},
        ),
    ),
)

/**
 * Single entry without a selection, shown without the animated popup host.
 */
@Preview
@Composable
private fun PopupMenuSingleItemPreview() = PopupMenuContent(
    items = listOf(
        PopupMenuItem(
            icon = Icons.Outlined.Info,
            label = "Info",
            description = "Details anzeigen",
            onClick = {},
        ),
    ),
)
