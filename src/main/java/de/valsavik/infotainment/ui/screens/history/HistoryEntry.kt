/*
 * Renders one row of a history list: a fixed-size channel image, an optional subtitle above the
 * title, two rating buttons and a trailing caret. The shown rating lives in local state seeded
 * from the rating argument. A rating tap updates that state first and then reports the new value
 * through onRateClick, while the row itself is clickable and calls onClick. A preview shows an
 * entry rated GOOD.
 */
package de.valsavik.infotainment.ui.screens.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.composables.ChannelImage
import de.valsavik.infotainment.ui.composables.RatingButton

@Composable
fun HistoryEntry(
    modifier: Modifier = Modifier,
    title: String,
    rating: Rating,
    subtitle: String? = null,
    imageUrl: String? = null,
    onRateClick: (Rating) -> Unit,
    onClick: () -> Unit,
) {
    // remember has no key, so the state is seeded only on first composition. A later change to the
    // rating argument does not reach the buttons while this entry stays in composition.
    val currentRating = remember { mutableStateOf(rating) }

    // Clip comes before clickable so the click indication follows the rounded corners. Padding
    // comes after it, so the padded margin is part of the tap area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingXL))
            .clickable {
                onClick()
            }
            .padding(PrimitiveSizes.contentSpacingS),
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacing2XS),
        verticalAlignment = Alignment.Top,
    ) {
        ChannelImage(imageUrl, modifier = Modifier.size(80.dp))
        // weight(1f) gives the text column whatever width the 80dp image and the caret leave. Long
        // text is then ellipsized instead of pushing the caret off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.padding(start = PrimitiveSizes.contentSpacingS),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With a null subtitle only the title line is drawn.
                subtitle?.let {
                    Text(
                        text = it,
                        color = PrimitiveColors.grey100,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Typography.small,
                    )
                }
                Text(
                    text = title,
                    color = PrimitiveColors.grey100,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Typography.bodyBold,
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Tapping the already selected rating clears it
                RatingButton(
                    rating = Rating.BAD,
                    filled = currentRating.value == Rating.BAD,
                    onClick = remember(onRateClick) {
                        {
                            // Toggle rule: with currentRating BAD, a callback value of BAD yields
                            // NONE and a value of GOOD yields GOOD. State is written before
                            // onRateClick, so the filled state changes whatever the callback does.
                            // remember(onRateClick) rebuilds this lambda only when the callback
                            // changes. currentRating is the same state object across
                            // recompositions, so the captured reference stays current.
                            val newRating = if (currentRating.value == it) Rating.NONE else it
                            currentRating.value = newRating
                            onRateClick(newRating)
                        }
                    },
                )

                // Same toggle as the BAD button. Both read and write one shared currentRating, so
                // at most one of the two is filled.
                RatingButton(
                    rating = Rating.GOOD,
                    filled = currentRating.value == Rating.GOOD,
                    onClick = remember(onRateClick) {
                        {
                            val newRating = if (currentRating.value == it) Rating.NONE else it
                            currentRating.value = newRating
                            onRateClick(newRating)
                        }
                    },
                )
            }
        }
        // Decorative caret; a null contentDescription keeps it out of accessibility output.
        Image(
            painterResource(R.drawable.ic_caret_right),
            contentDescription = null,
            modifier = Modifier
                .padding(12.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(color = PrimitiveColors.grey100),
        )
    }
}

@Preview
@Composable
fun HistoryEntryPreview() {
    // No imageUrl is passed, so the default null reaches ChannelImage.
    HistoryEntry(
        modifier = Modifier.fillMaxWidth(),
        title = "History Entry",
        rating = Rating.GOOD,
        subtitle = "Subtitle",
        onRateClick = {},
        onClick = {},
    )
}
