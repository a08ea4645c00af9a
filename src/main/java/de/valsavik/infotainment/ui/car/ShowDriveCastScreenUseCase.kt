/*
 * Decides which car screen to push when DriveCast is opened: the paywall, the onboarding flow, or
 * the DriveCast screen itself. For a premium-only model without premium access, the paywall is
 * pushed and nothing else happens. Otherwise onboarding runs first if it is still needed. Its
 * callback stores completion, enables all channels if asked, and then goes through
 * showDriveCastScreen, which checks access again.
 */
package de.valsavik.infotainment.ui.car

import androidx.car.app.CarContext

import com.ellavio.blitzerde.androidauto.core.screenManager
import com.ellavio.blitzerde.androidauto.core.CarContextProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.billing.IsPremiumOnlyModelUseCase
import de.valsavik.infotainment.ui.car.screens.DriveCastScreen
import de.valsavik.infotainment.ui.car.screens.OnboardingScreen
import de.valsavik.infotainment.ui.car.screens.PaywallScreen
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
/**
 * Use case to handle showing the Drive Cast screen.
 * Handles onboarding logic if needed.
 */
internal class ShowDriveCastScreenUseCase @Inject constructor(
    private val carContextProvider: CarContextProvider,
    private val infotainmentComponent: InfotainmentComponent,
    private val shouldShowOnboardingUseCase: ShouldShowOnboardingUseCase,
    private val isPremiumOnlyModelUseCase: IsPremiumOnlyModelUseCase,
) {
    operator fun invoke() {
        // Without a car context there is no screen manager, so the call does nothing.
        val carContext = carContextProvider.carContext ?: return
        if (isPremiumOnlyModelUseCase() && !infotainmentComponent.state.value.premiumAccess) {
            carContext.screenManager.push(PaywallScreen(carContext))
            return
        }
        // Onboarding is pushed on top, and the DriveCast screen follows only when its callback
        // fires.
        if (shouldShowOnboardingUseCase()) {
            carContext.screenManager.push(
                OnboardingScreen(carContext) { enableChannels ->
                    // Mark onboarding as complete
                    PreferenceDelegate.putBoolean(R.string.key_setting_drivecast_onboarding_finished, true)

                    // True comes from the "Activate channels" action, false from "Later".
                    if (enableChannels) {
                        // Enable all channels
                        infotainmentComponent.channelRepository.enableAllChannels()
                    }

                    // Now show the main Drive Cast screen
                    showDriveCastScreen(carContext)
                },
            )
        } else {
            // Onboarding already finished, just show the main screen
            showDriveCastScreen(carContext)
        }
    }

    private fun showDriveCastScreen(carContext: CarContext) {
        // Checked again because this also runs from the onboarding callback, after the user has
        // stepped through onboarding, and the state is read at that moment.
        if (isPremiumOnlyModelUseCase() && !infotainmentComponent.state.value.premiumAccess) {
            carContext.screenManager.push(PaywallScreen(carContext))
        } else {
            carContext.screenManager.push(DriveCastScreen(carContext))
        }
    }
}
