/*
 * Renders the radio player's bottom bar: an artwork slot with a buffering spinner, a one-line
 * title with an optional subtitle, and transport buttons chosen from the playback State. The
 * caller owns the state and the three click callbacks. The bar keeps no state of its own; it only
 * maps the current State to visuals and forwards clicks. A private button helper applies shared
 * colours to each transport button, and a preview stacks the bar in four states for side-by-side
 * comparison.
 */
package com.ellavio.blitzerde.feature.radio.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Stateless player bar driven entirely by state. The icon lambda runs with a BoxScope receiver
 * inside a 48dp square, so it can align itself there. Every callback defaults to a no-op, so a
 * button does nothing unless the caller passes a handler.
 */
@Composable
fun BottomPlayer(
    title: String,
    state: State,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    icon: @Composable BoxScope.() -> Unit,
    onPlayClick: () -> Unit = {},
    onPauseClick: () -> Unit = {},
    onStopClick: () -> Unit = {}
) {
    Column(
        modifier
            .background(PrimitiveColors.grey700)
            .fillMaxWidth()
    ) {
        // One-pixel-high divider drawn across the full width, separating the bar from the content
        // above it.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(PrimitiveColors.greyWhite10)
        )
        Row(
            Modifier.padding(
                horizontal = PrimitiveSizes.contentSpacingXL,
                vertical = PrimitiveSizes.contentSpacingS
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(48.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Artwork is dimmed to half opacity while PLAYING or BUFFERING and drawn at full
                // opacity otherwise; for example, PAUSED gives alpha 1f. The spinner below is a
                // later child of the same Box, so it is drawn on top of the dimmed artwork.
                Box(Modifier.fillMaxSize().alpha(if (state == State.PLAYING || state == State.BUFFERING) 0.5f else 1f)) {
                    icon()
                }
                // Keyed on state so the spinner animates in when BUFFERING starts and out when it
                // ends. Every other state renders nothing here, leaving only the artwork visible.
                AnimatedContent(state) { targetState ->
                    when (targetState) {
                        State.BUFFERING -> {
                            CircularProgressIndicator()
                        }

                        else -> {}
                    }
                }
            }
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingS))
            // weight(1f) gives the text column all the width left between the artwork and the
            // buttons, so a long title cannot push the buttons off the row. The title scrolls with
            // a marquee, while the subtitle is cut off with an ellipsis.
            Column(Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = PrimitiveColors.grey100,
                    style = Typography.body,
                    maxLines = 1,
                    modifier = Modifier.basicMarquee()
                )
                // With a null subtitle, no second line is composed and the column holds only the
                // title.
                subtitle?.let {
                    Text(
                        text = it,
                        color = PrimitiveColors.grey100,
                        style = Typography.small,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Spacer(Modifier.width(PrimitiveSizes.contentSpacingS))
            // The stop button is hidden only in IDLE and shown in every other state, fading and
            // scaling in and out. Its end padding keeps it apart from the play/pause slot.
            AnimatedVisibility(
                visible = state != State.IDLE,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                PlayerButton(
                    iconRes = R.drawable.ic_player_stop,
                    modifier = Modifier.padding(end = PrimitiveSizes.contentSpacingM),
                    onClick = onStopClick
                )
            }
            // A single slot swaps between pause and play as the state changes. For example,
            // PLAYING shows pause wired to onPauseClick, while PAUSED, IDLE and any other
            // unmatched state fall to play wired to onPlayClick.
            AnimatedContent(
                targetState = state,
                transitionSpec = {
                    fadeIn() + scaleIn() togetherWith fadeOut() + scaleOut()
                }
            ) { targetState ->
                when (targetState) {
                    State.PLAYING -> {
                        PlayerButton(
                            iconRes = R.drawable.ic_player_pause,
                            onClick = onPauseClick
                        )
                    }

                    // While buffering, the pause icon is shown but disabled, so it cannot be
                    // pressed until playback reaches PLAYING.
                    State.BUFFERING -> {
                        PlayerButton(
                            iconRes = R.drawable.ic_player_pause,
                            onClick = onPauseClick,
                            enabled = false,
                        )
                    }

                    else -> {
                        PlayerButton(
                            iconRes = R.drawable.ic_player_play,
                            onClick = onPlayClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Gives every transport button the same container and content colours. The grey400 disabled colour
 * only appears when enabled is false, which in this file happens only for the buffering pause
 * button.
 */
@Composable
private fun PlayerButton(@DrawableRes iconRes: Int, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    IconButton(
        painter = painterResource(iconRes),
        onClick = onClick,
        enabled = enabled,
        modifier = modifier,
        containerColor = PrimitiveColors.greyWhite10,
        contentColor = PrimitiveColors.grey100,
        disabledContentColor = PrimitiveColors.grey400,
    )
}

@Composable
@Preview
private fun PlayerPreview() {
    // Stacks one bar for each of IDLE, PLAYING, PAUSED and BUFFERING with spacing between them, so
    // the artwork dimming, spinner, stop button and play/pause swap can be compared in one
    // preview.
    Column(verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM)) {
        BottomPlayer(
            state = State.IDLE,
            title = "detektor.fm Auto",
            subtitle = "präsentiert von radar.example",
            modifier = Modifier.fillMaxWidth(),
            icon = {
                Icon(
                    painter = painterResource(R.drawable.ic_art_placeholder_hr),
                    contentDescription = null,
                )
            },
        )
        BottomPlayer(
            state = State.PLAYING,
            title = "detektor.fm Auto",
            subtitle = "präsentiert von radar.example",
            modifier = Modifier.fillMaxWidth(),
            icon = {
                Icon(
                    painter = painterResource(R.drawable.ic_art_placeholder_hr),
                    contentDescription = null,
                )
            },
        )
        BottomPlayer(
            state = State.PAUSED,
            title = "detektor.fm Auto",
            subtitle = "präsentiert von radar.example",
            modifier = Modifier.fillMaxWidth(),
            icon = {
                Icon(
                    painter = painterResource(R.drawable.ic_art_placeholder_hr),
                    contentDescription = null,
                )
            },
        )
        BottomPlayer(
            state = State.BUFFERING,
            title = "detektor.fm Auto",
            subtitle = "präsentiert von radar.example",
            modifier = Modifier.fillMaxWidth(),
            icon = {
                Icon(
                    painter = painterResource(R.drawable.ic_art_placeholder_hr),
                    contentDescription = null,
                )
            },
        )
    }
}
