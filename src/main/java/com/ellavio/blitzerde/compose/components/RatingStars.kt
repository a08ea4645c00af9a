/*
 * Draws a row of three rating icons in Compose. Each position from 1 to 3 gets a filled icon when
 * it is at most the rating and an outlined one otherwise, and a preview stacks sample ratings.
 */
package com.ellavio.blitzerde.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R

@Composable
fun RatingStars(
    rating: Int,
    modifier: Modifier = Modifier,
    height: Dp = 16.dp,
    spacing: Dp = 2.dp,
) {

    Row(
        modifier = modifier.height(height),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {

        // There are always three icons. A rating of 2 gives filled, filled, outlined, values above
        // 3 look the same as 3, and values below 1 show all outlined.
        for (i in 1..3) {
            Image(
                painter = painterResource(
                    when (i <= rating) {
                        true -> R.drawable.ic_warning_rating_filled
                        false -> R.drawable.ic_warning_rating_outlined
                    }
                ),
                contentDescription = "Rating"
            )
        }
    }


}

/**
 * Ratings 0 to 4 are stacked so the empty row and the out-of-range 4, which looks the same as 3,
 * can be compared.
 */
@LordetorPreview
@Composable
fun RatingStarsPreview() {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        RatingStars(0)
        RatingStars(1)
        RatingStars(2)
        RatingStars(3)
        RatingStars(4)
    }



}
