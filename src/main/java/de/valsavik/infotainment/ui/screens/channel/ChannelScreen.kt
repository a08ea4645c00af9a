/*
 * Shows the detail screen for one channel. The stateful overload collects the view model's
 * UiState, asks the model to load the given channelId, and wraps rating clicks with a click
 * metric. It then hands everything to the stateless overload, which draws a header and animates
 * between a spinner and the channel content. ChannelContent stacks the image, tags, an optional
 * sample player, the description, a rating card and an optional disclaimer inside a single lazy
 * list item.
 */
package de.valsavik.infotainment.ui.screens.channel

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ChannelImage
import de.valsavik.infotainment.ui.composables.Header
import de.valsavik.infotainment.ui.composables.LocalConfig
import de.valsavik.infotainment.ui.composables.PreviewConfig
import de.valsavik.infotainment.ui.composables.RatingCard
import de.valsavik.infotainment.ui.composables.Tag
import de.valsavik.infotainment.ui.composables.UnderlinedLinkText
import de.valsavik.infotainment.ui.composables.player.MiniPlayer
import de.valsavik.infotainment.ui.metrics.ScreenLifecycleMetric

/**
 * Screen identifier shared by the lifecycle metric and every click metric sent from this file, so
 * the events can be grouped under one screen.
 */
private const val SCREEN = "ChannelScreen"

/**
 * Stateful entry point, with the view model provided by Hilt. The same onBackPress is passed both
 * to the header's back button and to the system back handler.
 */
@Composable
public fun ChannelScreen(
    channelId: String,
    modifier: Modifier = Modifier,
    model: ChannelScreenViewModel = hiltViewModel(),
    onBackPress: () -> Unit,
) {
    // Reports this screen's lifecycle, tagged with the channelId so that events from different
    // channels stay apart.
    ScreenLifecycleMetric(SCREEN, "channelId" to channelId)
    // Collecting the StateFlow recomposes the screen on each new UiState the model emits.
    val state by model.state.collectAsState()

    // (Re)load whenever channelId changes.
    LaunchedEffect(channelId) {
        model.onLoadChannel(channelId)
    }

    // Logs the rating choice, using the enum constant's name such as rating.name, before handing
    // it to the model, so the metric is sent even if the model ignores the click.
    val rateClick: (Rating) -> Unit = { rating ->
        MetricDispatcher.click(SCREEN, "rate", mapOf("channelId" to channelId, "rating" to rating.name))
        model.onRateClick(rating)
    }

    ChannelScreen(
        state = state,
        modifier = modifier,
        onRateClick = rateClick,
        onBackPress = onBackPress,
    )
    // Sends the system back gesture to the same callback as the header arrow, so both ways out
    // behave alike.
    BackHandler { onBackPress() }
}

/**
 * Stateless variant that renders the given [state].
 */
@Composable
public fun ChannelScreen(
    state: ChannelScreenViewModel.UiState,
    modifier: Modifier = Modifier,
    onRateClick: (Rating) -> Unit,
    onBackPress: () -> Unit,
) {
    Column(
        modifier = modifier.background(PrimitiveColors.grey800),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title follows the state: the channel name once Presenting, or a localized loading
        // text while Loading. The when has no else branch, so it relies on Loading and Presenting
        // covering every UiState.
        val title = when (state) {
            is ChannelScreenViewModel.UiState.Presenting -> state.channel.name
            ChannelScreenViewModel.UiState.Loading -> {
                androidx.compose.ui.res.stringResource(
                    id = R.string.drivecast_channel_loading,
                )
            }
        }
        // The header stays visible in both states, so the user can always go back, even during
        // loading.
        Header(
            title = title,
            modifier = Modifier.fillMaxWidth(),
            onBackClick = onBackPress,
        )
        // Switches between the loading indicator and the channel content.
        androidx.compose.animation.AnimatedContent(
            targetState = state,
            modifier = Modifier.fillMaxSize(),
        ) { current ->
            when (current) {
                // AnimatedContent starts a transition whenever the target state stops being equal
                // to the previous one, which also includes a switch to a different Presenting
                // value.
                ChannelScreenViewModel.UiState.Loading -> LoadingContent()
                is ChannelScreenViewModel.UiState.Presenting -> ChannelContent(
                    presenting = current,
                    onRateClick = onRateClick,
                )
            }
        }
    }
}

@Composable
private fun ChannelContent(
    presenting: ChannelScreenViewModel.UiState.Presenting,
    modifier: Modifier = Modifier,
    onRateClick: (Rating) -> Unit,
) {
    val channel = presenting.channel
    // Lays out the loaded channel; every click from here goes out through onRateClick or the
    // player's metric callbacks.
    Column(modifier = modifier.fillMaxSize()) {
        // Lets the list take part in nested scrolling with the hosting View hierarchy.
        val nestedScrollInterop = androidx.compose.ui.platform.rememberNestedScrollInteropConnection()
        // The list has a single item, so all content scrolls as one block. The horizontal padding
        // of contentSpacingXL insets every child equally.
        androidx.compose.foundation.lazy.LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = PrimitiveSizes.contentSpacingXL)
                .nestedScroll(nestedScrollInterop),
        ) {
            item {
                ChannelImage(
                    channel,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(150.dp),
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The tag row and the spacer after it appear only when the channel has tags, so a
                // channel without tags leaves no empty 20dp gap.
                if (channel.tags.isNotEmpty()) {
                    androidx.compose.foundation.layout.FlowRow(
                        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
                    ) {
                        // FlowRow wraps the tags onto further lines when they overflow, keeping
                        // 8dp between neighbours.
                        channel.tags.forEach { tag -> Tag(tag) }
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                }

                // The sample heading and player appear only when the state carries a sample
                // resource. Play and pause each log a click with the channel id and the resource
                // id.
                presenting.sampleResource?.let { sample ->
                    Text(
                        text = androidx.compose.ui.res.stringResource(
                            id = R.string.drivecast_channel_sample,
                        ),
                        color = PrimitiveColors.grey100,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    MiniPlayer(
                        resource = sample,
                        modifier = Modifier.fillMaxWidth(),
                        onPlay = {
                            MetricDispatcher.click(
                                SCREEN, "player_play",
                                mapOf("channelId" to channel.id, "resourceId" to sample.id),
                            )
                        },
                        onPause = {
                            MetricDispatcher.click(
                                SCREEN, "player_pause",
                                mapOf("channelId" to channel.id, "resourceId" to sample.id),
                            )
                        },
                    )
                }
                // This 16dp gap comes after the sample block, or straight after the tags or image
                // when there is no sample.
                Spacer(modifier = Modifier.height(16.dp))

                // Description renders inline in the LazyColumn so it scrolls
                // together with the rest of the content.
                Text(
                    text = channel.description,
                    modifier = Modifier.fillMaxWidth(),
                    color = PrimitiveColors.grey100,
                    style = MaterialTheme.typography.body1.copy(
                        lineHeight = 24.sp,
                    ),
                )

                Spacer(modifier = Modifier.height(32.dp))

                // Shows the channel's current rating. Taps go to onRateClick, which in the
                // stateful path logs the tap and then calls the model.
                RatingCard(
                    androidx.compose.ui.res.stringResource(
                        id = R.string.drivecast_channel_rating,
                    ),
                    channel.rating,
                    modifier = Modifier.fillMaxWidth(),
                    onRatingClick = onRateClick,
                )

                Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingXL))

                // The disclaimer and its trailing spacer are drawn only when the channel has
                // sourceDisclaimer set.
                channel.sourceDisclaimer?.let {
                    UnderlinedLinkText(it)
                    Spacer(modifier = Modifier.height(PrimitiveSizes.contentSpacingM))
                }
            }
        }
    }
}

@Composable
fun LoadingContent(modifier: Modifier = Modifier) {
    // Centers a 48dp spinner in the theme's primary color over all the space it is given.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = MaterialTheme.colors.primary,
        )
    }
}

/**
 * Previews the stateful screen on a 2200x1100 dp canvas, with PreviewConfig provided through
 * LocalConfig so that composables reading the config get a value.
 */
@Preview(widthDp = 2200, heightDp = 1100)
@Composable
fun ResourceScreenPreview() {
    CompositionLocalProvider(LocalConfig provides PreviewConfig) {
        ChannelScreen(
            channelId = "preview",
            onBackPress = {},
        )
    }
}
