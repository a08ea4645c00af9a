/*
 * Renders a player control row with a play/pause button centred between two rating buttons, and a
 * circular progress ring around the play button. PlayerControls holds no state of its own. It
 * passes isPlaying, isLoading and progress down to PlayButton, and uses the current rating to
 * decide which RatingButton is filled. Both click callbacks are passed straight through, so the
 * caller must update its own state for the display to change.
 */
package de.valsavik.infotainment.ui.composables.player.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors

import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.RatingButton

@Composable
fun PlayerControls(
    isPlaying: Boolean,
    rating: Rating,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    progress: Float = 0f,
    onPlayPauseClick: () -> Unit,
    onRatingClick: (rating: Rating) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ) {
        // Only the button whose rating equals the current rating is filled; any other rating value
        // leaves both buttons unfilled.
        RatingButton(
            rating = Rating.BAD,
            filled = rating == Rating.BAD,
            onClick = onRatingClick
        )

        // The equal 24dp gaps on both sides keep the play button centred between the two rating
        // buttons.
        Spacer(modifier = Modifier.width(24.dp))

        PlayButton(
            modifier = Modifier.size(60.dp),
            isPlaying = isPlaying,
            isLoading = isLoading,
            progress = progress,
            onClick = onPlayPauseClick
        )

        Spacer(modifier = Modifier.width(24.dp))

        RatingButton(
            rating = Rating.GOOD,
            filled = rating == Rating.GOOD,
            onClick = onRatingClick
        )
    }
}

@Composable
fun PlayButton(
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    progress: Float = 0f,
    onClick: () -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The ring shows while loading or once progress is above zero. With isLoading false and
        // progress 0 it animates out, leaving only the button.
        AnimatedVisibility(
            visible = isLoading || progress > 0f,
            modifier = Modifier.fillMaxSize(),
        ) {
            // The indeterminate spinner is used only while loading with no progress yet. Once
            // progress is positive, the determinate ring takes over even if isLoading is still
            // true, so isLoading true with progress 0.5 draws a half ring.
            if (isLoading && progress <= 0f) {
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.primary,
                    strokeWidth = 3.5.dp,
                    strokeCap = StrokeCap.Round
                )
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxSize(),
                    progress = progress,
                    color = MaterialTheme.colors.primary,
                    strokeWidth = 3.5.dp,
                    strokeCap = StrokeCap.Round
                )
            }
        }

        // The 5dp padding keeps the light circular background inside the 3.5dp ring, so the ring
        // stays visible around the button's edge.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxSize()
                .padding(5.dp)
                .background(PrimitiveColors.greyWhite, CircleShape),
        ) {
            val colorFilter = ColorFilter.tint(Color.Black)
            // The icon shows the action that a click will take: the pause drawable while playing
            // and the rounded play arrow otherwise, both tinted black against the light
            // background.
            if (isPlaying) {
                Image(
                    modifier = Modifier.size(32.dp),
                    painter = painterResource(R.drawable.ic_pause),
                    colorFilter = colorFilter,
                    contentDescription = "Center control"
                )
            } else {
                Image(
                    modifier = Modifier.size(32.dp),
                    imageVector = Icons.Rounded.PlayArrow,
                    colorFilter = colorFilter,
                    contentDescription = "Center control"
                )
            }
        }
    }
}

@Preview
@Composable
fun PlayerControlsPreview() {
    // Loading with positive progress selects the determinate ring, so the preview shows a half
    // ring, the pause icon and a filled GOOD button.
    PlayerControls(
        isPlaying = true,
        isLoading = true,
        progress = 0.5f,
        rating = Rating.GOOD,
        onPlayPauseClick = {},
        onRatingClick = {}
    )
}
