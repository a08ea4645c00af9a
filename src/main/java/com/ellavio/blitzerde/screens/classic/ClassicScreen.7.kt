package com.ellavio.blitzerde.screens.classic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import net.ixdavel.blitzerde.model.Speed

@Preview
@Composable
fun ClassicScreenSmileyOfflinePreview() {
    // The Smiley, Speed and Logo previews each cover OFFLINE and NO_GPS, and Speed and Logo also
    // cover the default status. Black mode is previewed only for Speed and Logo.
    val smiley = ClassicScreenViewModel.UiState.CenterContent.Smiley(status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = smiley
        )
    )
}

@Preview
@Composable
fun ClassicScreenSmileyNoGpsPreview() {
    val smiley = ClassicScreenViewModel.UiState.CenterContent.Smiley(status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = smiley
        )
    )
}

@Preview
@Composable
fun ClassicScreenSpeedPreview() {
    // Status is omitted, so it takes the constructor default. The current speed equals the allowed
    // 50 km/h, so this renders the at-limit case.
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0))
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

/** Speed is requested while black mode on */
@Preview
@Composable
fun ClassicScreenSpeedBlackPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0))
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            blackModeEnabled = true,
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenSpeedOfflinePreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0), status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenSpeedNoGpsPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(allowedSpeed = Speed.fromKmh(50.0), status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS)
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            speed = Speed.fromKmh(50.0),
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoPreview() {
    // No speed is passed, so the Logo previews render with UiState's default speed.
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoBlackPreview() {
    val centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            blackModeEnabled = true,
            centerContent = centerContent
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoOfflinePreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE)
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoNoGpsPreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo(status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS)
        )
    )
}

@Preview
@Composable
fun ClassicScreenLogoLandscapePreview() {
    ClassicScreen(
        state = ClassicScreenViewModel.UiState(
            centerContent = ClassicScreenViewModel.UiState.CenterContent.Logo()
        )
    )
}

/**
 * Takes the State rather than a Color so the read happens at the call. When called during
 * composition or drawing, that read subscribes the caller to later color changes.
 */
private fun centerTextColor(color: State<Color>): Color {
    return color.value
}

/**
 * Same deferred State read as centerTextColor.
 */
private fun centerSpeedColor(color: State<Color>): Color {
    return color.value
}

/**
 * Same deferred State read as centerTextColor.
 */
private fun centerImageColor(color: State<Color>): Color {
    return color.value
}
