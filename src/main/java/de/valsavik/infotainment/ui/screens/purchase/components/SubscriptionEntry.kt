/*
 * Renders one purchasable subscription package as a rounded card showing its title, its price with
 * currency, and its duration, with an optional pill-shaped price tag straddling the card's top
 * edge. The tag writes its measured height into shared state, and the card's top padding reads
 * half of that value, so the layout settles in a second pass after the tag is first positioned.
 * Selection is shown by a green border whose width is animated, and a preview lays out three
 * entries side by side.
 */
package de.valsavik.infotainment.ui.screens.purchase.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.screens.purchase.previewPackage

/**
 * The caller owns the selection and receives taps through onClick; the default onClick does
 * nothing, so an entry built without one ignores taps.
 */
@Composable
internal fun SubscriptionEntry(
    subscriptionPackage: PaymentConfig.Package,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Animates toward 2dp when selected and toward 0dp otherwise, so a newly selected card grows
    // its border instead of showing it at full width at once.
    val animatedBorderWidth by animateDpAsState(if (selected) 2.dp else 0.dp)

    Box(contentAlignment = Alignment.TopCenter) {
        // Height of the price tag; the card is pushed down by half of it so the tag overlaps its top edge
        val priceTagHeight = remember { mutableStateOf(0.dp) }

        // The top padding comes before clip and clickable, so the gap left for the tag is neither
        // tappable nor covered by the ripple. With a 24dp tall tag the card starts 12dp down,
        // which puts the tag's vertical centre on the card's top edge. Without a tag the state
        // stays 0dp and no gap is added.
        Column(
            modifier = modifier
                .padding(top = priceTagHeight.value / 2)
                .clip(RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = PrimitiveColors.greyWhite),
                    onClick = onClick,
                )
                .background(PrimitiveColors.grey700, RoundedCornerShape(20.dp))
                .applyIf(selected) {
                    // The border uses the same 20dp corner shape as the clip and background, so it
                    // follows the card outline.
                    border(
                        width = animatedBorderWidth,
                        color = PrimitiveColors.green500,
                        RoundedCornerShape(20.dp),
                    )
                }
                .padding(PrimitiveSizes.contentSpacingS),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A square content area whose side equals the width left after the outer padding, such
            // as a 120dp wide card minus contentSpacingS on each side.
            Column(
                modifier = Modifier.aspectRatio(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = subscriptionPackage.title,
                    color = PrimitiveColors.grey100,
                    lineHeight = 21.sp,
                    maxLines = 1,
                    style = Typography.small,
                )

                // Price and currency are joined by one space, so a price of 9.99 with currency EUR
                // reads "9.99 EUR".
                Text(
                    text = "${subscriptionPackage.price} ${subscriptionPackage.currency}",
                    color = PrimitiveColors.grey100,
                    maxLines = 1,
                    style = Typography.extraLargeBold,
                )

                Text(
                    text = subscriptionPackage.duration,
                    color = PrimitiveColors.grey400,
                    lineHeight = 21.sp,
                    maxLines = 1,
                    style = Typography.small,
                )
            }
        }

        // Read here because the layout callback runs outside composition and needs it to turn the
        // tag's pixel height into dp.
        val density = LocalDensity.current

        // The tag is drawn after the card in the TopCenter box, so it sits on top of the card and
        // is centred horizontally over it. Its 100 percent corner radius gives it a capsule shape.
        subscriptionPackage.priceTag?.let { priceTag ->
            Surface(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    priceTagHeight.value = with(density) { coordinates.size.height.toDp() }
                },
                shape = RoundedCornerShape(100),
                color = PrimitiveColors.green500,
            ) {
                Box(
                    modifier = Modifier.padding(
                        horizontal = PrimitiveSizes.contentSpacingXS,
                        vertical = PrimitiveSizes.contentSpacing2XS,
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = priceTag,
                        color = PrimitiveColors.grey100,
                        style = Typography.XXSMedium,
                    )
                }
            }
        }
    }
}

@Suppress("MagicNumber")
@Preview
@Composable
fun PurchasePackagesContentPreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The first entry drops its tag and is unselected, so with top alignment its card starts
        // higher than the two tagged, selected entries beside it.
        SubscriptionEntry(
            previewPackage.copy(priceTag = null),
            modifier = Modifier.width(120.dp),
        )
        SubscriptionEntry(
            previewPackage,
            modifier = Modifier.width(120.dp),
            selected = true,
        )
        SubscriptionEntry(
            previewPackage,
            modifier = Modifier.width(120.dp),
            selected = true,
        )
    }
}
