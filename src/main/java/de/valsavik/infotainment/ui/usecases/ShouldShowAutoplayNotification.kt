package de.valsavik.infotainment.ui.usecases

import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.player.InfotainmentPlayer

import javax.inject.Inject
import javax.inject.Singleton

private const val MIN_NUMBER_OF_PLAYS_FOR_EXPLANATION: Int = 5

@Singleton
class ShouldShowAutoplayNotificationUseCase @Inject constructor(private val infotainmentComponent: InfotainmentComponent) {
    /**
     * The plays are those the player counts; none stored counts as zero plays, so this is true
     * until five plays and never while manual playback is on.
     */
    operator fun invoke() =
        PreferenceDelegate.getInt(InfotainmentPlayer.KEY_PLAYBACK_COUNT_TOTAL, 0) < MIN_NUMBER_OF_PLAYS_FOR_EXPLANATION &&
            infotainmentComponent.state.value.manualPlayback.not()
}
