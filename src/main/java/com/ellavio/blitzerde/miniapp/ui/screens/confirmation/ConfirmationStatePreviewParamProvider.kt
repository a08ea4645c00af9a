package com.ellavio.blitzerde.miniapp.ui.screens.confirmation

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.ellavio.blitzerde.miniapp.ui.components.Direction
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel.ConfirmationState

import kotlin.time.Duration.Companion.seconds

/**
 * A [PreviewParameterProvider] that generates a sequence of pairs, each consisting of a [Direction]
 * and a [ConfirmationViewModel.ConfirmationState].
 *
 * This provider is used to generate a range of [ConfirmationViewModel.ConfirmationState] scenarios
 * for Compose UI previews. It provides combinations of different confirmation
 * durations (standard, none, long) for both HORIZONTAL and VERTICAL directions,
 * useful for testing how the UI renders in various states.
 */
class ConfirmationStatePreviewParamProvider :
    PreviewParameterProvider<Pair<Direction, ConfirmationViewModel.ConfirmationState>> {

    /**
     * Provides a sequence of pairs, where each pair contains a [Direction] and a
     * [ConfirmationViewModel.ConfirmationState]. These pairs represent different UI states
     * for confirmation messages, covering various durations (standard, none, and long)
     * and orientations (horizontal and vertical).
     */
    override val values = sequenceOf(
        Direction.HORIZONTAL to ConfirmationState(
            warningId = "",
            countdownSec = 10.seconds.inWholeSeconds,
        ),
        Direction.HORIZONTAL to ConfirmationState(
            warningId = "",
            countdownSec = 0.seconds.inWholeSeconds,
        ),
        Direction.HORIZONTAL to ConfirmationState(
            warningId = "",
            countdownSec = 10000.seconds.inWholeSeconds,
        ),
        Direction.VERTICAL to ConfirmationState(
            warningId = "",
            countdownSec = 10.seconds.inWholeSeconds,
        ),
        Direction.VERTICAL to ConfirmationState(
            warningId = "",
            countdownSec = 0.seconds.inWholeSeconds,
        ),
        Direction.VERTICAL to ConfirmationState(
            warningId = "",
            countdownSec = 10000.seconds.inWholeSeconds,
        ),
    )
}
