/*
 * Shows a compact player card over a map. The stateful MapPlayer collects the view model's UI
 * state and error stream, shows each error as a short toast, and animates the card in when a state
 * exists and out when it turns null. The stateless MapPlayer overload draws the card from one
 * UiState: the channel image under a dark scrim, then a row with a play button carrying animated
 * progress, the title and subtitle, and an options button. Both button clicks go to the view
 * model, and the options click is routed to its cancel handler. TextHeader lays out the two text
 * lines, and the preview renders the stateless card with sample data.
 */
package de.valsavik.infotainment.ui.composables.player

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.composables.ChannelImage
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel.UiState
import de.valsavik.infotainment.ui.composables.player.components.PlayButton
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

@Composable
fun MapPlayer(
    modifier: Modifier = Modifier,
    model: InfotainmentBottomPlayerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Every emission recomposes this function, and whether the value is null alone decides if the
    // card is visible.
    val state = model.state.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Collection restarts if the error flow or lifecycle owner changes. repeatOnLifecycle cancels
    // the collector when the lifecycle drops below STARTED and starts a new one when it returns,
    // so toasts are only raised from this collector while the screen is started.
    LaunchedEffect(key1 = model.error, key2 = lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.error.collect {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    val value = state.value

    // The lambdas receive the card's full height in pixels, so it slides in from half its height
    // below and leaves the same way.
    val enter = fadeIn() + slideInVertically(initialOffsetY = { it / 2 })
    val exit = fadeOut() + slideOutVertically(targetOffsetY = { it / 2 })

    // Keeps the last ready state so the exit animation can still render it
    val cache = remember { Ref<UiState>() }
    // Once set, the cache is never cleared: a new state replaces it and a null state leaves
    // the last one in place.
    cache.value = value ?: cache.value

    AnimatedVisibility(
        visible = value != null,
        modifier = modifier,
        enter = enter,
        exit = exit,
    ) {
        // During the exit animation value is already null, so the content draws from the cache; it
        // is only null before the first state arrives.
        cache.value?.let {
            // Parameter names pick the stateless overload. Binding the view model's methods here
            // keeps that overload free of any view model, so the preview can call it.
            MapPlayer(
                ready = it,
                onPauseClicked = model::onPlayPauseClicked,
                onOptionsClick = model::onCancelClicked
            )
        }
    }
}

@Composable
fun MapPlayer(
    ready: UiState,
    onPauseClicked: () -> Unit,
    onOptionsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With this source, a null indication and an empty onClick, taps anywhere on the card are
    // consumed without a ripple instead of reaching what lies beneath it.
    val source = remember {
        MutableInteractionSource()
    }

    Box(
        modifier = modifier
            .clickable(source, null, onClick = {})
            .shadow(4.dp, RoundedCornerShape(16.dp))
            .height(78.dp)
            .clip(RoundedCornerShape(16.dp))
    ) {
        Box(Modifier) {
            ChannelImage(
                imageId = ready.iconId,
                modifier = Modifier
                    .fillMaxSize()
            )

            // The half-transparent dark layer dims the channel image so the white text and icons
            // drawn above it stay readable.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Color(
                            color = 0x801D1D1D,
                        )
                    )
            ) {

            }
        }

        // This is seeded once, and a null progress becomes 0. Later values arrive only through the
        // effect below, because remember has no key.
        var progress by remember { mutableFloatStateOf(ready.progress ?: 0f) }
        // The 1000 ms linear tween matches the one-second loop below. For example, a step from
        // 0.50 to 0.52 glides evenly across the whole second instead of jumping.
        val animatedProgress by animateFloatAsState(
            progress,
            animationSpec = tween(durationMillis = 1000, easing = LinearEasing),
        )
        // A new ready.progress restarts this loop, which writes the value at once. Until the next
        // change it rewrites the same value each second, so the target stays put and nothing
        // animates.
        LaunchedEffect(ready.progress) {
            while (true) {
                progress = ready.progress ?: 0f
                delay(1.seconds)
            }
        }
        Row(
            Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two flags come from one enum, so at most one is true; any other state shows the
            // button as neither playing nor loading.
            PlayButton(
                isPlaying = ready.state == UiState.State.PLAYING,
                isLoading = ready.state == UiState.State.LOADING,
                modifier = Modifier.size(40.dp),
                progress = animatedProgress,
                onClick = onPauseClicked
            )

            Spacer(modifier = Modifier.width(16.dp))

            // The weight gives the text whatever width is left after the 40 dp button, the two 16
            // dp spacers and the 42 dp options button. Long titles therefore ellipsize rather than
            // push the options button out of the row.
            TextHeader(
                title = ready.title,
                description = ready.subtitle,
                modifier = Modifier.weight(1f)
            )

            Spacer(modifier = Modifier.width(16.dp))

            IconButton(
                onClick = onOptionsClick,
                modifier = Modifier.size(42.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

/**
 * The title is always one bold line. When the description is null its Text is left out entirely,
 * so the column holds one line, and the row's vertical centring keeps it in the middle of the
 * card.
 */
@Composable
private fun TextHeader(title: String, description: String?, modifier: Modifier = Modifier) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.body1.copy(
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        description?.let {
            Text(
                text = it,
                color = Color.White,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * This calls the stateless overload directly with a fixed sample state and no-op callbacks, so the
 * preview needs neither Hilt nor a view model.
 */
@Preview(showBackground = true)
@Composable
fun MapPlayerPreview() {
    MapPlayer(
        ready = UiState(
            "12345",
            "Schloss Neuschwanstein",
            "Sehenswertes",
            null,
            0.5f,
            1.minutes,
            Rating.GOOD,
            UiState.State.PLAYING
        ),
        onPauseClicked = {},
        onOptionsClick = {},
        modifier = Modifier,
    )
}
