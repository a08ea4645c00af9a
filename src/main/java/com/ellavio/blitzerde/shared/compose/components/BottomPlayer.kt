/*
 * Renders a rounded grey playback bar with an icon slot, a title, an optional subtitle and
 * controls driven by a four-value state enum. The caller owns the state and the callbacks; the
 * composable only reads `state` and invokes callbacks, never changing state itself. When `state`
 * changes, the play/pause button swaps with a simultaneous fade-and-scale animation. The optional
 * stop and cancel buttons show only when their callbacks are supplied and the state is not IDLE. A
 * private helper styles every button alike, and a preview renders all four states.
 */
package com.ellavio.blitzerde.shared.compose.components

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.compose.components.BottomPlayer.State
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

/**
 * Holds the player states, used as BottomPlayer.State.
 */
object BottomPlayer {
    /**
     * IDLE and PAUSED both show the play button; they differ only in that stop and cancel are
     * hidden in IDLE. BUFFERING shows the pause icon with the button disabled.
     */
    enum class State { IDLE, PLAYING, PAUSED, BUFFERING }
}

/**
 * `onPlay` and `onPause` default to no-ops, so their button always shows. A null `onStop` or
 * `onCancel` leaves that button out of the row entirely rather than just hiding it.
 */
@Composable
fun BottomPlayer(
    title: String,
    state: State,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    icon: @Composable BoxScope.() -> Unit,
    onPlay: () -> Unit = {},
    onPause: () -> Unit = {},
    onStop: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {
    // Clipping comes before the background so the grey fill is drawn inside the rounded shape; in
    // the reverse order the fill would keep square corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(PrimitiveSizes.contentSpacingL))
            .background(PrimitiveColors.grey700)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(PrimitiveSizes.contentSpacingS),
            horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 48dp slot in which the caller's icon is stacked under a centred layer keyed
            // on `state`.
            Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(if (state == State.PLAYING || state == State.BUFFERING) 0.5f else 1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    icon()
                }
                AnimatedContent(state) {
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.basicMarquee(),
                    color = PrimitiveColors.grey100,
                    maxLines = 1,
                    style = Typography.body,
                )
                // Without a subtitle, only the title is shown, centred vertically in the row.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = PrimitiveColors.grey100,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Typography.small,
                    )
                }
            }
            if (onStop != null) {
                // While IDLE the stop button animates out and its space collapses; any other state
                // brings it back.
                AnimatedVisibility(
                    visible = state != State.IDLE,
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut(),
                ) {
                    PlayerButton(
                        R.drawable.ic_player_stop,
                        onClick = onStop,
                    )
                }
            }
            // The content is keyed on `state`, so even PLAYING to BUFFERING runs the transition
            // although both show the pause icon.
            AnimatedContent(
                targetState = state, transitionSpec = {
                    (fadeIn() + scaleIn()) togetherWith
                            (fadeOut() + scaleOut())
                },
            ) {
                when (it) {
                    State.PLAYING -> PlayerButton(
                        R.drawable.ic_player_pause,
                        onClick = onPause,
                    )

                    // Buffering keeps the pause icon but passes `enabled = false`, so the button
                    // is shown in its disabled style.
                    State.BUFFERING -> PlayerButton(
                        R.drawable.ic_player_pause,
                        enabled = false,
                        onClick = onPause,
                    )

                    else -> PlayerButton(
                        R.drawable.ic_player_play,
                        onClick = onPlay,
                    )
                }
            }
            // Follows the same rules as stop; the row order is stop, play/pause, cancel.
            if (onCancel != null) {
                AnimatedVisibility(
                    visible = state != State.IDLE,
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut(),
                ) {
                    PlayerButton(
                        R.drawable.ic_player_cancel,
                        onClick = onCancel,
                    )
                }
            }
        }
    }
}

@Composable
private fun PlayerButton(
    @DrawableRes iconId: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Fixes the content, container and disabled colours so every player control looks the same;
    // only the icon, `enabled` and the click handler vary.
    return IconButton(
        painter = painterResource(iconId),
        modifier = modifier,
        enabled = enabled,
        contentColor = PrimitiveColors.grey100,
        containerColor = PrimitiveColors.greyWhite10,
        disabledContentColor = PrimitiveColors.grey400,
        onClick = onClick,
    )
}

@Preview
@Composable
private fun PlayerPreview() {
    // Stacks one bar per state. None passes `onStop`, so no stop button appears, and only the
    // BUFFERING bar passes `onCancel`, so it alone shows cancel.
    Column(
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingM),
        horizontalAlignment = Alignment.Start,
    ) {
        BottomPlayer(
            title = "detektor.fm Auto",
            state = State.IDLE,
            modifier = Modifier.fillMaxWidth(),
            subtitle = "präsentiert von sample-app.example",
            icon = {},
        )
        BottomPlayer(
            title = "detektor.fm Auto",
            state = State.PLAYING,
            modifier = Modifier.fillMaxWidth(),
            subtitle = "präsentiert von sample-app.example",
            icon = {},
        )
        BottomPlayer(
            title = "detektor.fm Auto",
            state = State.PAUSED,
            modifier = Modifier.fillMaxWidth(),
            subtitle = "präsentiert von sample-app.example",
            icon = {},
        )
        BottomPlayer(
            title = "detektor.fm Auto",
            state = State.BUFFERING,
            modifier = Modifier.fillMaxWidth(),
            subtitle = "präsentiert von sample-app.example",
            icon = {},
            onCancel = {},
        )
    }
}
