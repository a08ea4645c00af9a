/*
 * Shows a player card over a channel image, driven by a Hilt-provided FloatingPlayerViewModel. The
 * stateful FloatingPlayer collects the model's UI state and error stream, slides the card in or
 * out depending on whether the state is Ready, and forwards play/pause, stop and rating clicks to
 * the model, logging metrics for stop and rate. The stateless overload draws one given Ready
 * state, writing its progress into local state once per second and animating it linearly so the
 * bar moves between updates. The preview renders the stateless overload with fixed sample data.
 */
package de.valsavik.infotainment.ui.composables.player

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.composables.ChannelImage
import de.valsavik.infotainment.ui.composables.player.components.PlayerControls
import de.valsavik.infotainment.ui.composables.player.components.PlayerTextHeader
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Stateful entry point that binds the view model to the stateless overload; the caller supplies
 * only layout via modifier.
 */
@Composable
fun FloatingPlayer(
    modifier: Modifier = Modifier,
    model: FloatingPlayerViewModel = hiltViewModel<FloatingPlayerViewModel>()
) {
    val context = LocalContext.current
    val state by model.state.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current

    // repeatOnLifecycle collects errors only while the lifecycle is at least STARTED, cancelling
    // on stop and restarting on start, so no toast is raised in the background; the effect
    // restarts if the error flow or the lifecycle owner changes.
    LaunchedEffect(model.error, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.error.collect {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The safe cast yields null for every state other than Ready, and that null hides the card.
    val ready = state as? FloatingPlayerViewModel.UiState.Ready

    // Keeps the last non-null state so the content can still be shown during the exit animation
    val lastReady = remember { Ref<FloatingPlayerViewModel.UiState.Ready>() }
    // Ref is not observable, so this write does not trigger recomposition; once ready turns null
    // the previous Ready stays in place, and before the first Ready it stays null.
    lastReady.value = ready ?: lastReady.value

    // Both enter and exit offsets are half the content height, so a 160dp card starts or ends 80dp
    // below its resting place while fading.
    AnimatedVisibility(
        visible = ready != null,
        modifier = modifier.fillMaxWidth(),
        enter = fadeIn() + slideInVertically(
            initialOffsetY = { it / 2 },
        ),
        exit = fadeOut() + slideOutVertically(
            targetOffsetY = { it / 2 },
        )
    ) {
        // Null only before any Ready state has arrived, in which case nothing is drawn inside the
        // animation.
        lastReady.value?.also {
            // The close button's callback stops playback here and is counted under the cancel
            // metric before reaching the model.
            FloatingPlayer(
                state = it,
                onPlayPauseClick = { model.onPlayPauseClicked() },
                onOptionsClick = {
                    MetricDispatcher.increaseMetric("click.button.player.big.cancel")
                    model.onStopPlaybackClicked()
                },
                onRateClick = {
                    MetricDispatcher.increaseMetric("click.button.player.big.rate")
                    model.onRatingClick(it)
                }
            )
        }
    }
}

/**
 * Stateless overload that takes the callbacks separately, so it can run without a view model, as
 * in the preview.
 */
@Composable
fun FloatingPlayer(
    state: FloatingPlayerViewModel.UiState.Ready,
    onPlayPauseClick: () -> Unit,
    onOptionsClick: () -> Unit,
    onRateClick: (Rating) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .height(160.dp)
            .clip(RoundedCornerShape(16.dp))
    ) {
        ChannelImage(state.iconId, modifier = Modifier.fillMaxSize())

        // Holds the latest sampled progress, with a null progress treated as 0.
        var rawProgress by remember { mutableFloatStateOf(state.progress ?: 0f) }

        // The one-second linear tween matches the one-second loop below, so a step from 0.40 to
        // 0.42 is spread evenly over the whole second instead of jumping.
        val progress by animateFloatAsState(
            targetValue = rawProgress,
            animationSpec = tween(1000, easing = LinearEasing),
        )

        val platformProgress = state.progress
        // Keyed on the progress value, so the effect is cancelled and relaunched whenever progress
        // changes; each launch writes the progress of the state it started with at once and then
        // again every second until the key changes or the card leaves composition.
        LaunchedEffect(platformProgress) {
            while (true) {
                rawProgress = state.progress ?: 0f
                delay(1.toDuration(DurationUnit.SECONDS))
            }
        }

        // Color 0x801D1D1D is a dark grey at about half opacity, drawn over the channel image
        // behind the text and controls.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x801D1D1D))
                .padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // The header takes all width left over by the weight, leaving the spacer and the
                // 42dp close button at the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PlayerTextHeader(
                        text = state.title,
                        subtitle = state.subtitle,
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    IconButton(
                        onClick = onOptionsClick,
                        modifier = Modifier.size(42.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = stringResource(R.string.a11y_player_stop_playback)
                        )
                    }
                }

                // Only PLAYING sets isPlaying and only LOADING sets showBuffering; any other state
                // leaves both false.
                PlayerControls(
                    isPlaying = state.state == FloatingPlayerViewModel.UiState.Ready.State.PLAYING,
                    showBuffering = state.state == FloatingPlayerViewModel.UiState.Ready.State.LOADING,
                    ratingScore = state.rating,
                    progress = progress,
                    onPlayPauseClick = onPlayPauseClick,
                    onRateClick = onRateClick,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Renders the stateless overload with fixed values and empty callbacks, so it needs neither a view
 * model nor Hilt.
 */
@Composable
@Preview(showBackground = true)
fun ActivityPlayerPreview() {
    FloatingPlayer(
        state = FloatingPlayerViewModel.UiState.Ready(
            "12345",
            "Schloss Neuschwanstein",
            "Sehenswertes",
            null,
            0.5f,
            1.toDuration(DurationUnit.MINUTES),
            Rating.GOOD,
            FloatingPlayerViewModel.UiState.Ready.State.PLAYING,
            null
        ),
        onPlayPauseClick = {},
        onOptionsClick = {},
        onRateClick = {},
        modifier = Modifier,
    )
}
