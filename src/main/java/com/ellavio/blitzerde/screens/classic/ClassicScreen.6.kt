package com.ellavio.blitzerde.screens.classic

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

@Composable
private fun CenterImage(
    @DrawableRes imageRes: Int,
    modifier: Modifier = Modifier,
    color: Color = PrimitiveColors.grey600
) {
    // A new color is not applied at once. tween() with its defaults (300 ms) fades from the
    // current tint to the new one.
    val animatedColor by animateColorAsState(
        targetValue = color,
        animationSpec = tween()
    )

    // aspectRatio(1f) keeps the box square, so the icon filled into it by fillMaxSize is never
    // stretched out of proportion.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(imageRes),
            contentDescription = "Center Image",
            modifier = Modifier.fillMaxSize(),
            tint = animatedColor
        )
    }
}

@Composable
private fun CenterCustomImage(bitmap: Bitmap?, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // A null bitmap is not an error here: the broken-image drawable takes its place, so the
        // square slot is never left empty.
        bitmap?.let {
            // Color.Unspecified switches off Icon's default content-colour tint, so the bitmap is
            // drawn with its own colours.
            Icon(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        } ?: run {
            // The fallback is also untinted, so the drawable keeps the colours it was drawn with.
            Icon(
                painter = painterResource(R.drawable.ic_broken_image),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        }
    }
}

// Previews
@Composable
fun ClassicScreenWarningPreview1() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.ActiveWarning(
        warningId = "id",
        type = Warning.Type.RoadworksShort
    )
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

/**
 * PreviewFontScale renders this preview at several font scales, so text that overflows the 480x360
 * frame at larger sizes shows up here.
 */
@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenClockPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock(clock = "12:34")
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenClockOfflinePreview() {
    val centerContent =
        ClassicScreenViewModel.UiState.CenterContent.Clock(
            clock = "12:34",
            status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
        )
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenClockBlackPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock(clock = "12:34")
    // Same clock content as the normal preview, but with isBlackScreen set, so the two can be
    // compared side by side.
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            isBlackScreen = true,
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenSmileyPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley()
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}

@PreviewFontScale
@Preview(widthDp = 480, heightDp = 360)
@Composable
fun ClassicScreenSmileyBlackPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley()
    ClassicScreen(
        ClassicScreenViewModel.UiState(
            isBlackScreen = true,
            centerContent = centerContent,
            speed = Speed.fromKmh(50.0)
        )
    )
}
