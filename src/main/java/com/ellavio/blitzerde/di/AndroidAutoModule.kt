package com.ellavio.blitzerde.di

import android.content.Context
import android.content.Intent
import androidx.car.app.model.Item
import androidx.car.app.model.Row
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity
import com.ellavio.blitzerde.androidauto.core.CarContextProvider
import com.ellavio.blitzerde.androidauto.core.ForegroundServiceStarter
import com.ellavio.blitzerde.androidauto.core.AndroidAutoForegroundServiceStarter
import com.ellavio.blitzerde.androidauto.core.ItemProvider
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoConnectionState
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.screenManager
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.car.screens.InfotainmentCarScreen
import de.valsavik.infotainment.ui.car.screens.OnboardingScreen
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.metrics.MetricKeys
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase
import javax.inject.Singleton

/**
 * The car bindings of the application component: session and connection state of Android Auto,
 * the foreground starter of the car service, the developer info opener and the DriveCast settings
 * row. (The generated factories next to this file are the module's Dagger side.)
 */
@Module
class AndroidAutoModule {

    /** One state object for the whole process; the car session reports into it. */
    @Provides
    @Singleton
    fun provideAndroidAutoSessionState(): AndroidAutoSessionState = AndroidAutoSessionState()

    @Provides
    @Singleton
    fun provideCarSessionState(sessionState: AndroidAutoSessionState): CarSessionState = sessionState

    @Provides
    @Singleton
    fun provideCarConnectionState(@ApplicationContext context: Context): CarConnectionState =
        AndroidAutoConnectionState(context)

    @Provides
    @Singleton
    fun providerForegroundServiceStarter(@ApplicationContext context: Context): ForegroundServiceStarter =
        AndroidAutoForegroundServiceStarter(context)

    /** Opens the developer info screen; from a car context it needs a task of its own. */
    @Provides
    @Singleton
    fun provideDeveloperInfoActivityOpener(): DeveloperInfoActivityDelegate =
        object : DeveloperInfoActivityDelegate {
            override fun openActivity(context: Context) {
                context.startActivity(
                    Intent(context, DeveloperInfoActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }

    /**
     * Rows that the car settings take from the DriveCast feature: "settings.drivecast" opens the
     * DriveCast screen (the onboarding first, until it is finished, as ShowDriveCastScreenUseCase
     * does). No row while the feature is not available or no car session runs.
     */
    @Provides
    @Singleton
    fun provideItemProvider(
        carContextProvider: CarContextProvider,
        infotainmentFeatureHandler: InfotainmentFeatureHandler,
        showOnboardingUseCase: ShouldShowOnboardingUseCase,
    ): ItemProvider = object : ItemProvider {
        override fun getItem(key: String): Item? {
            if (key != "settings.drivecast" || !infotainmentFeatureHandler.available) return null
            val carContext = carContextProvider.carContext ?: return null
            return Row.Builder()
                .setTitle("DriveCast")
                .setImage(carContext.getCarIcon(R.drawable.ic_settings_drivecast))
                .setOnClickListener {
                    MetricDispatcher.increaseMetric(MetricKeys.Car.Click.ENTRY_SETTINGS_DRIVECAST)
                    val screenManager = carContext.screenManager
                    if (showOnboardingUseCase()) {
                        screenManager.push(
                            OnboardingScreen(carContext) { enableChannels ->
                                PreferenceDelegate.putBoolean(R.string.key_setting_drivecast_onboarding_finished, true)
                                if (enableChannels) {
                                    EntryPointAccessors
                                        .fromApplication<InfotainmentCarScreen.DriveCastScreenEntryPoint>(carContext)
                                        .getInfotainmentComponent().channelRepository.enableAllChannels()
                                }
                                screenManager.push(InfotainmentCarScreen(carContext))
                            }
                        )
                    } else {
                        screenManager.push(InfotainmentCarScreen(carContext))
                    }
                }
                .setBrowsable(true)
                .build()
        }
    }
}
