package com.ellavio.blitzerde.screens.content.classic

import androidx.compose.runtime.Composable
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning

// Preview composables that render the classic screen with different centre content,
// speed and offline/GPS states.
@AllPreviews
@Composable
fun ClassicScreenWarningPreview1() {
  // Every preview keeps the speed at 50 km/h, so only the centre content, status or flags differ
  // from one preview to the next.
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.ActiveWarning(
        "id", Warning.Type.RoadworksShort
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenClockPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock("12:34"),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenClockOfflinePreview() {
  // The offline and no-GPS previews differ from their plain versions only in the status given to
  // the centre content.
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock(
        time = "12:34",
        status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenClockBlackPreview() {
  // This is the same clock as ClassicScreenClockPreview with only isPowerSaving switched on, so
  // the two can be compared side by side.
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      isPowerSaving = true,
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Clock("12:34"),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSmileyPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@Composable
fun ClassicScreenSmileyBlackPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      isPowerSaving = true,
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSmileyOfflinePreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(
        status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSmileyNoGpsPreview() {
  // Smiley() takes its status as an optional argument, so it can be used with or without one.
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Smiley(
        status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSpeedPreview() {
  // isSpeeding is passed in directly rather than worked out from speed, so this preview shows the
  // speeding state even though 50 km/h is both the centre and the current speed.
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0)
      ),
      isSpeeding = true,
      speed = Speed.fromKmh(50.0)
    )
  )
}

@Composable
fun ClassicScreenSpeedBlackPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      isPowerSaving = true,
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0)
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSpeedOfflinePreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0),
        status = ClassicScreenViewModel.UiState.CenterContent.Status.OFFLINE
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}

@AllPreviews
@Composable
fun ClassicScreenSpeedNoGpsPreview() {
  ClassicScreen(
    state = ClassicScreenViewModel.UiState(
      centerContent = ClassicScreenViewModel.UiState.CenterContent.Speed(
        speed = Speed.fromKmh(50.0),
        status = ClassicScreenViewModel.UiState.CenterContent.Status.NO_GPS
      ),
      speed = Speed.fromKmh(50.0)
    )
  )
}
