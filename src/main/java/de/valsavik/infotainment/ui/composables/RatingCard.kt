/*
 * Draws a rounded grey card with a title above a centred pair of BAD and GOOD rating buttons, and
 * lets the user pick, switch or clear a rating. The selected value lives in local Compose state
 * that starts from the rating argument. Each click updates that state first and then passes the
 * new value to onRatingClick. The buttons' filled look is read from the same state on every
 * recomposition.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

import de.valsavik.infotainment.core.model.Rating

@Composable
fun RatingCard(
    text: String,
    rating: Rating,
    modifier: Modifier = Modifier,
    onRatingClick: (Rating) -> Unit,
) {
    // Seeded from rating only on first composition; later rating arguments do not replace it while
    // the card stays composed.
    var ratingInternal by remember { mutableStateOf(rating) }
    Box(
        modifier = modifier
            .background(PrimitiveColors.grey700, RoundedCornerShape(16.dp))
            .padding(top = 16.dp, start = 8.dp, end = 8.dp, bottom = 8.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text, overflow = TextOverflow.Ellipsis, softWrap = false,
                style = MaterialTheme.typography.h6,
                color = PrimitiveColors.grey100,
                maxLines = 2
            )
            Box(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                // Centring the Row inside the full-width Box keeps both buttons in the middle of
                // the card.
                Row(
                    Modifier
                        .align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Clicking the already selected rating clears it
                    val onBadRatingClick = remember(onRatingClick) { { newRating: Rating ->
                        ratingInternal = if (ratingInternal == newRating) Rating.NONE else newRating
                        // Runs after the assignment, so the caller gets the resulting value,
                        // including NONE when a rating was cleared.
                        onRatingClick(ratingInternal)
                    } }
                    RatingButton(Rating.BAD, filled = ratingInternal == Rating.BAD, onClick = onBadRatingClick)
                    Spacer(Modifier.width(8.dp))
                    // Shares ratingInternal with the BAD handler, so choosing GOOD replaces a BAD
                    // selection and at most one button is filled.
                    val onGoodRatingClick = remember(onRatingClick) { { newRating: Rating ->
                        ratingInternal = if (ratingInternal == newRating) Rating.NONE else newRating
                        onRatingClick(ratingInternal)
                    } }
                    RatingButton(Rating.GOOD, filled = ratingInternal == Rating.GOOD, onClick = onGoodRatingClick)
                }
            }
        }
    }
}

@Preview(
    device = Devices.TABLET
)
@Composable
fun RatingCardPreview(){
    // Starts with GOOD so the preview shows the filled state of the GOOD button.
    RatingCard("Rate this audio", Rating.GOOD, onRatingClick = {}, modifier = Modifier.width(500.dp))
}
