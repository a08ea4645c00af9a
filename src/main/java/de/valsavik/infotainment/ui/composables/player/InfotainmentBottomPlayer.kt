/*
 * Shows a bottom playback bar bound to a Hilt-provided InfotainmentBottomPlayerViewModel, drawing
 * nothing while its state is null. Errors from the model's error flow become short toasts,
 * collected only while the lifecycle is at least STARTED. Play/pause and cancel clicks first send
 * a click metric tagged with the resource id, then call the model. InfotainmentBottomPlayerContent
 * maps the view model's state enum onto the shared BottomPlayer, and the previews render it once
 * per state.
 */
package de.valsavik.infotainment.ui.composables.player

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ellavio.blitzerde.shared.compose.blockClick
import com.ellavio.blitzerde.shared.compose.components.BottomPlayer
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.ui.composables.ChannelImage

/**
 * Screen name passed with every click metric sent from this player.
 */
private const val SCREEN = "InfotainmentScreen"

@Composable
fun InfotainmentBottomPlayer(
    modifier: Modifier = Modifier,
    model: InfotainmentBottomPlayerViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val state by model.state.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the error flow and lifecycle owner, so collection restarts if either changes;
    // repeatOnLifecycle stops collecting below STARTED and resumes on return.
    LaunchedEffect(model.error, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.error.collect { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
        }
    }
    // Placed after the error effect, so toasts are still wired up while no player is shown; a null
    // state returns early and renders nothing.
    val s = model.state.collectAsState().value ?: return
    val resourceId = s.resourceId
    val m = modifier.blockClick()
    // Keyed on state so the lambda sees the current playback state: PLAYING logs "player_pause",
    // while PAUSED and LOADING both log "player_play".
    val onPlayPauseClick = remember(state, resourceId, model) {
        {
            MetricDispatcher.click(
                SCREEN,
                if (state?.state == InfotainmentBottomPlayerViewModel.UiState.State.PLAYING) "player_pause" else "player_play",
                mapOf("resourceId" to resourceId)
            )
            model.onPlayPauseClicked()
        }
    }
    // Not keyed on state because the cancel metric label never changes.
    val onCancelClick = remember(resourceId, model) {
        {
            MetricDispatcher.click(
                SCREEN,
                "player_cancel",
                mapOf("resourceId" to resourceId)
            )
            model.onCancelClicked()
        }
    }
    InfotainmentBottomPlayerContent(
        state = s,
        modifier = m,
        onPlayPause = onPlayPauseClick,
        onCancel = onCancelClick
    )
}

@Composable
private fun InfotainmentBottomPlayerContent(
    state: InfotainmentBottomPlayerViewModel.UiState,
    modifier: Modifier = Modifier,
    onPlayPause: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    BottomPlayer(
        title = state.title,
        state = when (state.state) {
            InfotainmentBottomPlayerViewModel.UiState.State.LOADING -> BottomPlayer.State.BUFFERING
            InfotainmentBottomPlayerViewModel.UiState.State.PLAYING -> BottomPlayer.State.PLAYING
            InfotainmentBottomPlayerViewModel.UiState.State.PAUSED -> BottomPlayer.State.PAUSED
        },
        modifier = modifier,
        subtitle = state.subtitle,
        icon = {
            ChannelImage(
                imageId = state.iconId,
                modifier = Modifier.fillMaxSize(),
                cornerRadius = PrimitiveSizes.contentSpacingM
            )
        },
        onPlay = { onPlayPause() },
        onPause = { onPlayPause() },
        onCancel = onCancel
    )
}

/**
 * Preview data leaves icon, progress and duration null, so only title, subtitle and state affect
 * what is drawn.
 */
@Preview
@Composable
private fun PlayingPreview() {
    InfotainmentBottomPlayerContent(
        InfotainmentBottomPlayerViewModel.UiState(
            resourceId = "1",
            title = "Lordetor & Gefahren",
            subtitle = "Aktuelle Meldungen auf deiner Route",
            iconId = null,
            progress = null,
            duration = null,
            rating = Rating.NONE,
            state = InfotainmentBottomPlayerViewModel.UiState.State.PLAYING,
        )
    )
}

/**
 * Same data as the playing preview, with PAUSED state.
 */
@Preview
@Composable
private fun PausedPreview() {
    InfotainmentBottomPlayerContent(
        InfotainmentBottomPlayerViewModel.UiState(
            resourceId = "1",
            title = "Lordetor & Gefahren",
            subtitle = "Aktuelle Meldungen auf deiner Route",
            iconId = null,
            progress = null,
            duration = null,
            rating = Rating.NONE,
            state = InfotainmentBottomPlayerViewModel.UiState.State.PAUSED,
        )
    )
}

/**
 * LOADING state, which shows the BottomPlayer buffering look.
 */
@Preview
@Composable
private fun BufferingPreview() {
    InfotainmentBottomPlayerContent(
        InfotainmentBottomPlayerViewModel.UiState(
            resourceId = "1",
            title = "Lordetor & Gefahren",
            subtitle = "Aktuelle Meldungen auf deiner Route",
            iconId = null,
            progress = null,
            duration = null,
            rating = Rating.NONE,
            state = InfotainmentBottomPlayerViewModel.UiState.State.LOADING,
        )
    )
}
