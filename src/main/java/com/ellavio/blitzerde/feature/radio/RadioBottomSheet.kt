/*
 * Shows a radio bottom sheet with a header holding info and history buttons, a scrollable list of
 * streams with the selected one highlighted, and a player pinned to the bottom. The stateful
 * RadioBottomSheet collects UiState from the view model and hands it, with the model's handlers,
 * to a stateless overload, which the preview also drives directly. A stream click sends that
 * stream's RadioStreamSelection back to the model. Play, pause and stop also go to the model,
 * while history and info clicks are left to the caller. The player's state and icon both follow
 * state.playerState, and state.selectedStreamIndex must point into state.streams.
 */
package com.ellavio.blitzerde.feature.radio

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.applyIf
import com.ellavio.blitzerde.shared.compose.components.BottomPlayer
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.compose.components.IconButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamSelection

@Composable
fun RadioBottomSheet(
    modifier: Modifier = Modifier,
    model: RadioBottomSheetViewModel = viewModel(),
    onHistoryClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
) {
    // Each new value the model's state emits recomposes this function, and the stateless overload
    // is redrawn with it.
    val state by model.state.collectAsState()
    // remember(model) keeps each method reference the same object across recompositions, so the
    // stateless overload sees unchanged callbacks until the view model itself is replaced.
    RadioBottomSheet(
        state = state,
        onStreamSelected = remember(model) { model::onStreamEntryClicked },
        onPlayClick = remember(model) { model::onPlayClicked },
        onPauseClick = remember(model) { model::onPauseClicked },
        onStopClick = remember(model) { model::onStopClicked },
        onHistoryClick = onHistoryClick,
        onInfoClick = onInfoClick,
        modifier = modifier,
    )
}

@Composable
fun RadioBottomSheet(
    state: RadioBottomSheetViewModel.UiState,
    modifier: Modifier = Modifier,
    onStreamSelected: (RadioStreamSelection) -> Unit = {},
    onPlayClick: () -> Unit = {},
    onPauseClick: () -> Unit = {},
    onStopClick: () -> Unit = {},
    onHistoryClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
) {
    // The Box stacks its children, so BottomPlayer, placed after the Column, is drawn over the
    // lower part of the list instead of below it.
    Box(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            BottomSheetHandle()
            Header(
                onHistoryClick = onHistoryClick,
                onInfoClick = onInfoClick,
            )
            // weight(1f) gives the list all height left after the handle and header. The content
            // lambda is remembered on state and onStreamSelected, so the item set is rebuilt only
            // when one of them changes.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(
                    space = PrimitiveSizes.contentSpacingM,
                ),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = PrimitiveSizes.contentSpacingXL),
                content = remember(state, onStreamSelected) {
                    {
                        // spacedBy also puts contentSpacingM between this spacer and the first
                        // entry, so the top gap is contentSpacingS plus contentSpacingM. The
                        // closing spacer does the same at the bottom.
                        item {
                            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
                        }
                        // Entries are built by position, and selection is matched by index. With
                        // selectedStreamIndex = 2, only the third entry is drawn as selected.
                        items(count = state.streams.size) {
                            val label = state.streams[it].label
                            val subtitle = state.streams[it].subtitle
                            val iconRes = state.streams[it].iconRes
                            val selected = it == state.selectedStreamIndex
                            // The click lambda is remembered per index and passes the whole stream
                            // object at that position, not the index, to onStreamSelected.
                            StreamEntry(
                                modifier = Modifier.fillMaxWidth(),
                                title = label,
                                subtitle = subtitle,
                                iconRes = iconRes,
                                selected = selected,
                                onClick = remember(onStreamSelected, state, it) {
                                    { onStreamSelected(state.streams[it]) }
                                },
                            )
                        }
                        item {
                            Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingS))
                        }
                    }
                },
            )
        }
        // Indexes the list directly, so a selectedStreamIndex outside 0 until streams.size throws
        // IndexOutOfBoundsException while composing.
        val selectedStream = state.streams[state.selectedStreamIndex]
        BottomPlayer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(PrimitiveSizes.contentSpacingS)
                .fillMaxWidth(),
            title = state.title,
            subtitle = state.subtitle,
            state = when (state.playerState) {
                // Three player states map one to one, and every other PlayerState falls into the
                // else branch and shows as IDLE.
                RadioStreamPlayer.PlayerInfo.PlayerState.BUFFERING -> BottomPlayer.State.BUFFERING
                RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING -> BottomPlayer.State.PLAYING
                RadioStreamPlayer.PlayerInfo.PlayerState.PAUSED -> BottomPlayer.State.PAUSED
                else -> BottomPlayer.State.IDLE
            },
            onPlay = onPlayClick,
            onPause = onPauseClick,
            onStop = onStopClick,
            icon = {
                val radioIcon = when (state.playerState) {
                    // While buffering or playing, the player shows the stream's background
                    // drawable, and otherwise its plain icon. AnimatedContent animates whenever
                    // the chosen drawable id changes, for example on PAUSED to PLAYING.
                    RadioStreamPlayer.PlayerInfo.PlayerState.BUFFERING,
                    RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING,
                    -> selectedStream.backgroundRes
                    else -> selectedStream.iconRes
                }
                AnimatedContent(targetState = radioIcon) {
                    Box(
                        contentAlignment = Alignment.Center,
                    ) {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = null,
                            modifier = Modifier.size(72.dp),
                        )
                    }
                }
            },
        )
    }
}

/**
 * Header row with the title and two icon buttons. Its end padding is contentSpacingM, narrower
 * than the contentSpacingXL start padding.
 */
@Composable
private fun Header(
    onHistoryClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingXS),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = PrimitiveSizes.contentSpacingXL,
                top = PrimitiveSizes.contentSpacingXS,
                end = PrimitiveSizes.contentSpacingM,
                bottom = PrimitiveSizes.contentSpacingXS,
            ),
    ) {
        // weight(1f) lets the title take all free width, which pushes the info and history buttons
        // to the end of the row in that order.
        Text(
            text = "Radio",
            style = Typography.headlineBold,
            color = PrimitiveColors.grey100,
            modifier = Modifier.weight(1f),
        )
        IconButton(
            painter = painterResource(id = R.drawable.ic_info),
            containerColor = PrimitiveColors.greyWhite10,
            contentColor = PrimitiveColors.grey100,
            onClick = onInfoClick,
        )
        IconButton(
            painter = painterResource(id = R.drawable.ic_radio_history),
            containerColor = PrimitiveColors.greyWhite10,
            contentColor = PrimitiveColors.grey100,
            onClick = onHistoryClick,
        )
    }
}

/**
 * A clickable card for one stream, with its icon, title, an optional subtitle and a radio
 * indicator. The modifier order matters. The background and border are drawn first, then clip
 * rounds the touch feedback from clickable to the same corners. Padding comes last, so the padded
 * area is still inside the clickable bounds.
 */
@Composable
fun StreamEntry(
    title: String,
    @DrawableRes iconRes: Int,
    selected: Boolean,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .background(
                color = PrimitiveColors.grey700,
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL),
            )
            .applyIf(selected) {
                // The green outline is requested through applyIf with selected as its condition,
                // and it uses the same corner radius as the background so the two line up.
                border(
                    width = 1.dp,
                    color = PrimitiveColors.green500,
                    shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL),
                )
            }
            .clip(
                shape = RoundedCornerShape(PrimitiveSizes.contentSpacingL),
            )
            .clickable(
                onClick = onClick,
            )
            .padding(PrimitiveSizes.contentSpacingM),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
        )
        // Between the icon and the text, and weight(1f) on the text column pushes the radio button
        // to the end of the row.
        Spacer(modifier = Modifier.width(PrimitiveSizes.contentSpacingS))
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // maxLines = 1 keeps every entry at a fixed text height however long the stream name
            // is.
            Text(
                text = title,
                style = Typography.extraLarge,
                color = PrimitiveColors.grey100,
                maxLines = 1,
            )
            // A null subtitle leaves the title as the only line of text.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = Typography.small,
                    color = PrimitiveColors.grey100,
                    maxLines = 1,
                )
            }
        }
        // onClick = null leaves the radio button with no click handler of its own, so the row's
        // clickable handles selection and this indicator only mirrors selected. Both colors are
        // the same grey, so only the filled dot marks the choice.
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = PrimitiveColors.grey100,
                unselectedColor = PrimitiveColors.grey100,
            ),
        )
    }
}

/**
 * Uses UiState defaults for everything except selectedStreamIndex = 0, so the selected-stream
 * lookup needs the default stream list to hold at least one entry.
 */
@Preview
@Composable
fun RadioBottomSheetPreview() {
    RadioBottomSheet(
        state = RadioBottomSheetViewModel.UiState(selectedStreamIndex = 0),
    )
}
