package de.valsavik.infotainment.ui.usecases

import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase
import com.ellavio.blitzerde.shared.car.CarSessionState
import javax.inject.Inject

/**
 * DriveCast audio would not be heard: the phone's media stream is muted while no car session
 * plays it through the car.
 */
class IsVolumeTooLowForDriveCastUseCase @Inject constructor(
    private val isStreamMutedUseCase: IsStreamMutedUseCase,
    private val carSessionState: CarSessionState,
) {
    operator fun invoke(): Boolean = !carSessionState.sessionActive && isStreamMutedUseCase()
}
