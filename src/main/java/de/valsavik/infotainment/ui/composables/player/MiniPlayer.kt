/*
 * Plays one audio URL through an ExoPlayer and shows a play button beside a progress bar with time
 * labels. The button only flips a Compose flag. An effect keyed on that flag calls play or pause,
 * and the player's listener writes the flag back whenever playback really starts, stops or fails.
 * A loop samples position over duration once per second, and an animated float smooths that
 * fraction into the bar. The player is rebuilt for each new URL and released when the URL changes
 * or the composable leaves.
 */
package de.valsavik.infotainment.ui.composables.player

import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import de.valsavik.infotainment.core.model.Resource
import de.valsavik.infotainment.ui.composables.LocalConfig
import de.valsavik.infotainment.ui.composables.PreviewConfig
import de.valsavik.infotainment.ui.composables.player.components.PlayButton
import de.valsavik.infotainment.ui.player.createMediaSourceFactory
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

@Composable
fun MiniPlayer(
    resource: Resource,
    modifier: Modifier = Modifier,
    onPlay: ()->Unit = {},
    onPause: ()->Unit = {},
) {
    // Passes the resource's own duration along as a fallback label, used until the player reports
    // the real length.
    MiniPlayer(resource.audioUrl, resource.duration, modifier, onPlay, onPause)
}

@Composable
fun MiniPlayer(
    audioUrl: String,
    duration: Duration?,
    modifier: Modifier = Modifier,
    onPlay: ()->Unit = {},
    onPause: ()->Unit = {},
) {
    var playing by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val config = LocalConfig.current
    // Keyed on audioUrl, so a new URL builds a fresh player. The media source factory gets the
    // config's credentials and ids, with an empty string when there is no session id. Passing true
    // to setAudioAttributes lets ExoPlayer handle audio focus itself.
    val player = remember(audioUrl) {
        ExoPlayer.Builder(context).setMediaSourceFactory(
            createMediaSourceFactory(context, config.credentials, config.instanceId, config.sessionId ?: ""),
        ).setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(),
            true,
        ).build().also {
            it.addListener(object: Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    // Resets the flag so the button shows paused again. The toast falls back to
                    // the exception's string form when it has no message.
                    playing = false
                    Toast.makeText(context, error.message?:error.toString(), Toast.LENGTH_SHORT).show()
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    // Keeps the flag in step with real playback, for example when the track ends
                    // or focus is lost, so the button never shows a stale state.
                    playing = isPlaying
                }
            })
            it.setMediaItem(MediaItem.fromUri(audioUrl))
            it.prepare()
        }
    }
    // The onDispose lambda captured the player of its own composition. So when the URL changes,
    // the previous player is released, not the new one.
    DisposableEffect(audioUrl) {
        onDispose { player.release() }
    }
    var rawProgress by remember { mutableFloatStateOf(0f) }
    // The raw fraction moves once per second, and a 1000 ms linear animation fills the gap. The
    // bar glides between samples instead of jumping.
    val animatedProgress by animateFloatAsState(rawProgress, tween(1000, easing = LinearEasing))
    LaunchedEffect(player) {
        while (true) {
            // Until the length is known, player.duration is negative (C.TIME_UNSET), so it is
            // floored at 1 to avoid dividing by zero or a negative. Example: 30000 ms played of
            // 120000 ms gives 0.25.
            val duration = player.duration.coerceAtLeast(1)
            rawProgress = player.currentPosition / duration.toFloat()
            delay(1.seconds)
        }
    }
    // Runs again on every flag change. An ended player is rewound to 0 first, so pressing play
    // after the end replays from the start.
    LaunchedEffect(playing) {
        if (playing) {
            if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
            player.play()
        } else {
            player.pause()
        }
    }
    Row(
        modifier = modifier.background(PrimitiveColors.grey700, RoundedCornerShape(16.dp)).wrapContentHeight().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Toggles the flag and reports the intent to the caller. The actual play or pause call
        // happens in the effect keyed on the flag.
        PlayButton(
            playing,
            Modifier.size(60.dp),
            onClick = {
                playing = !playing
                if (playing) onPlay() else onPause()
            }
        )
        // Position and duration are read straight from the player during composition. They refresh
        // whenever this scope recomposes, which the animated progress read here causes.
        val position = player.currentPosition.milliseconds
        // An unknown length is coerced to 0 and then replaced by the caller's duration, which may
        // itself be null.
        val duration = player.duration.coerceAtLeast(0).let {
            if (it <= 0 )
                duration
            else
                it.milliseconds
        }
        SeekBar(
            animatedProgress,
            position = position,
            duration = duration,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Draws a track, a filled part and a round thumb on a Canvas, with position and duration labels
 * below. It takes no pointer input, so it only displays progress.
 */
@Composable
fun SeekBar(
    progress: Float,
    position: Duration,
    duration: Duration?,
    modifier: Modifier = Modifier,
    trackHeight: Dp = 4.dp,
    thumbSize: Dp = 4.dp,
    trackColor: Color = Color(0xFF737373),
    progressColor: Color = PrimitiveColors.greyWhite
) {
    val density = LocalDensity.current
    val trackHeightPx = with(density) { trackHeight.toPx() }
    val thumbSizePx = with(density) { thumbSize.toPx() }

    Box(
        modifier = modifier
    ) {
        // Holds the bar's measured height in pixels, so the labels row can be pushed below the
        // bar. It stays 0 until the first layout pass reports a size.
        var barHeight by remember {
            mutableStateOf(0)
        }
        // The height is the larger of the thumb's diameter (twice thumbSize, since thumbSize is
        // used as the radius) and the track height.
        BoxWithConstraints(
            modifier = Modifier
                .height(maxOf(2 * thumbSize, trackHeight))
                .fillMaxWidth()
                .align(Alignment.Center)
                .onGloballyPositioned { coordinates ->
                    barHeight = coordinates.size.height
                }
        ) {
            val totalWidthPx = constraints.maxWidth.toFloat()
            // Clamping keeps the fill and thumb inside the track. For example, 0.25 of a 400 px
            // width gives 100 px.
            val progressWidthPx = progress.coerceIn(0f, 1f) * totalWidthPx

            Canvas(Modifier.fillMaxSize()) {
                // Track, fill and thumb all share this vertical centre line.
                val y = size.height / 2f

                // Track
                drawRoundRect(
                    color = trackColor,
                    topLeft = Offset(0f, y - trackHeightPx / 2f),
                    size = Size(size.width, trackHeightPx),
                    cornerRadius = CornerRadius(trackHeightPx / 2f)
                )

                // Progress
                if (progressWidthPx > 0) {
                    drawRoundRect(
                        color = progressColor,
                        topLeft = Offset(0f, y - trackHeightPx / 2f),
                        size = Size(progressWidthPx, trackHeightPx),
                        cornerRadius = CornerRadius(trackHeightPx / 2f)
                    )
                }

                // Thumb
                drawCircle(
                    color = progressColor,
                    radius = thumbSizePx,
                    center = Offset(progressWidthPx, y)
                )
            }
        }

        // Timestamps row, shifted down by the measured height of the bar
        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .offset(y = with(LocalDensity.current) { barHeight.toDp() }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                position.toMinSecString(),
                color = PrimitiveColors.greyWhite,
                fontSize = 12.sp
            )
            // Shows an empty label when no duration is known from either the player or the caller.
            Text(
                duration.let { it?.toMinSecString()?:"" },
                color = PrimitiveColors.greyWhite,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Formats the time as whole minutes and zero-padded seconds, so 125 s gives "2:05". Minutes never
 * roll over into hours: 3725 s gives "62:05".
 */
private fun Duration.toMinSecString(): String {
    val totalSeconds = this.inWholeSeconds

    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60

    return "%d:%02d".format(minutes, seconds)
}

@Preview
@Composable
fun MiniPlayerPreview() {
    CompositionLocalProvider(
        LocalConfig provides PreviewConfig
    ) {
    }
}
