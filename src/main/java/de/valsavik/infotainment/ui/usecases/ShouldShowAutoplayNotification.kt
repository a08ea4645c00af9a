package de.valsavik.infotainment.ui.usecases

import de.valsavik.infotainment.core.InfotainmentComponent

import javax.inject.Inject
import javax.inject.Singleton

private const val MIN_NUMBER_OF_PLAYS_FOR_EXPLANATION: Int = 5

@Singleton
class ShouldShowAutoplayNotificationUseCase @Inject constructor(private val infotainmentComponent: InfotainmentComponent) {
    /**
     * Null stats count as zero plays, so this is true until five plays and never while manual
     * playback is on.
     */
    operator fun invoke() =
        (infotainmentComponent.stats?.playbackCountTotal ?: 0) < MIN_NUMBER_OF_PLAYS_FOR_EXPLANATION &&
            infotainmentComponent.state.value.manualPlayback.not()
}
