package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreen
import de.valsavik.infotainment.ui.screens.settings.SettingsScreen

/** Settings overlay content */
@Composable
private fun AnimatedVisibilityScope.settingsOverlayContent(
    onBack: () -> Unit,
    showSettings: MutableState<Boolean>,
) {
    // Remembering the lambda gives SettingsScreen the same callback instance on every
    // recomposition. Exiting to the launcher only clears showSettings; onBack is handled by the
    // caller.
    SettingsScreen(onBack = onBack, onExitToLauncher = remember {
        { showSettings.value = false }
    })
}

/** MyDrive Cast overlay content */
@Composable
private fun AnimatedVisibilityScope.myDriveCastOverlayContent(
    onMirrorStartedAndLeave: () -> Unit,
    onNavigateRoute: () -> Unit,
    onGoHome: () -> Unit,
    onGoToTrip: () -> Unit,
    onGoToFeedbackFromCast: () -> Unit,
    onSettingsIntentConsumed: () -> Unit,
    showMyDriveCast: MutableState<Boolean>,
    showSettingsFromCast: MutableState<Boolean>,
) {
    // Settings opened from here set showSettingsFromCast, not the main settings flag. Both
    // callbacks are remembered so their identity stays stable.
    MyDriveCastScreen(
        onBack = remember { { showMyDriveCast.value = false } },
        onOpenSettings = remember { { showSettingsFromCast.value = true } },
        onMirrorStartedAndLeave = onMirrorStartedAndLeave,
        onNavigateRoute = onNavigateRoute,
        onGoHome = onGoHome,
        onGoToTrip = onGoToTrip,
        onGoToFeedbackFromCast = onGoToFeedbackFromCast,
        onSettingsIntentConsumed = onSettingsIntentConsumed,
    )
}
