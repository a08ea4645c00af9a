package de.valsavik.infotainment.ui.usecases

import de.valsavik.infotainment.core.InfotainmentComponent
import javax.inject.Inject

/**
 * Whether the user's DriveCast payment config grants premium access, as the backend last said.
 */
class HasDriveCastPremiumUseCase @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
) {
    operator fun invoke(): Boolean = infotainmentComponent.state.value.premiumAccess
}
