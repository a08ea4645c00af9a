/*
 * Builds the infotainment component and its helpers as singletons for the dependency graph. The
 * component is assembled from app config, a player, car state lambdas and preference-backed
 * settings. It is then fed location updates from the app's location provider and kept in sync with
 * preferences in both directions: the stored manual-playback flag seeds it, its state flow writes
 * that flag back, and switching the enabled preference off disables it. The feature handler
 * receives this component, and the playback validator decides whether external playback may start.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import android.os.Build

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.drivecast.AppInfotainmentFeatureHandler
import com.ellavio.blitzerde.feature.drivecast.IsDriveCastAvailableUseCase
import com.ellavio.blitzerde.feature.drivecast.PreferenceActiveChannelStorage
import com.ellavio.blitzerde.feature.drivecast.WebViewPendingIntentProvider
import com.ellavio.blitzerde.shared.audio.AudioRecordingMonitor
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.versionName
import com.ellavio.blitzerde.shared.utils.launchAndCollect

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.ClientFactory
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.SettingsStorage
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator.Result.Allow
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator.Result.Deny
import de.valsavik.infotainment.ui.TemporaryImageCache
import de.valsavik.infotainment.ui.billing.BillingRepository
import de.valsavik.infotainment.ui.map.InfotainmentMapLayer
import de.valsavik.infotainment.ui.metrics.MetricDispatcherInitializer
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler
import de.valsavik.infotainment.ui.notification.PendingIntentProvider
import de.valsavik.infotainment.ui.notification.PlaybackNotificationHandler
import de.valsavik.infotainment.ui.notification.RemoteNotificationHandler
import de.valsavik.infotainment.ui.notification.SurveyNotificationHandler
import de.valsavik.infotainment.ui.player.InfotainmentPlayer
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase

import javax.inject.Singleton

import kotlinx.coroutines.MainScope

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.multiplatform.core.utils.getVersionCode

@Module
class InfotainmentModule {

    /**
     * Builds the handler around the shared component and billing repository, with the metric
     * dispatcher's initialize passed as the onEnabled callback. validateAvailabilityAndInitialize
     * runs inside apply, so the availability check happens once, when this singleton is first
     * requested, before any caller gets the handler.
     */
    @Provides
    @Singleton
    fun provideDriveCastFeatureHandler(
        infotainmentComponent: InfotainmentComponent,
        playbackNotificationHandler: PlaybackNotificationHandler,
        remoteNotificationHandler: RemoteNotificationHandler,
        surveyNotificationHandler: SurveyNotificationHandler,
        billingRepository: BillingRepository,
        metricDispatcherInitializer: MetricDispatcherInitializer,
        isDriveCastAvailableUseCase: IsDriveCastAvailableUseCase
    ): InfotainmentFeatureHandler {
        return AppInfotainmentFeatureHandler(
            isDriveCastAvailableUseCase = isDriveCastAvailableUseCase,
            infotainmentComponent = infotainmentComponent,
            billingRepository = billingRepository,
            onEnabled = metricDispatcherInitializer::initialize
        ).apply { validateAvailabilityAndInitialize() }
    }

    /**
     * Creates the component and does all its one-time setup before returning it: location
     * forwarding, logger, initial manual-playback flag, write-back of state, and the reaction to
     * the enabled preference. Because the binding is a singleton, each of these registrations
     * happens once per graph.
     */
    @Provides
    @Singleton
    fun provideInfotainmentComponent(
        @ApplicationContext context: Context,
        instanceIdProvider: InstanceIdProvider,
        locationProvider: LocationProvider,
        localeProvider: LocaleProvider,
        carConnectionState: CarConnectionState,
        carSessionState: CarSessionState,
        infotainmentPlayer: InfotainmentPlayer,
        manualPlaybackHandler: ManualPlaybackNotificationHandler,
        externalPlaybackValidator: ExternalPlaybackValidator
    ): InfotainmentComponent {

        val activeChannelStorage = PreferenceActiveChannelStorage()

        // Identifies this install to the service: package name, per-install instance id, version
        // name and code read from the package, and the OS release string.
        val config = InfotainmentComponent.Config(
            applicationId = context.packageName,
            instanceId = instanceIdProvider.getInstanceId(),
            versionName = context.versionName,
            versionCode = context.getVersionCode(),
            osVersion = Build.VERSION.RELEASE,
            url = "https://infotainment.valsavik.de",
            credentials = Credentials(
                username = "YOUR_DRIVECAST_USERNAME",
                password = "YOUR_DRIVECAST_PASSWORD"
            )
        )

        val imageCache = TemporaryImageCache(context)

        // The locale, car connection, car session and header arguments are lambdas, so the
        // component reads current values each time it calls them rather than values captured here.
        val infotainmentComponent = InfotainmentComponent.create(
            resourcePlayer = infotainmentPlayer,
            config = config,
            locale = { localeProvider.locale.language },
            carConnected = { carConnectionState.connected },
            carSessionActive = { carSessionState.sessionActive },
            customHeaders = {
                buildMap {
                    // A feature-flag string from debug settings adds a feature-branch header only
                    // when it is non-null and non-empty; null or "" adds nothing to the map.
                    PreferenceDelegate.getString(R.string.key_settings_debug_drivecast_feature_flag)
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { featureFlag ->
                            val (key, value) = ClientFactory.createFeatureBranchHeader(featureFlag)
                            put(key, value)
                        }

                    val isDebugSettingsEnabled = PreferenceDelegate.getBoolean(
                        R.string.key_settings_debug_settings_enabled
                    )

                    // Unlike the feature-flag header, this header is added on every call, built
                    // from the current boolean whether it is true or false.
                    val (key, value) = ClientFactory.createDebugSettingEnabledHeader(isDebugSettingsEnabled)
                    put(key, value)
                }
            },
            manualPlaybackHandler = manualPlaybackHandler,
            externalPlaybackValidator = externalPlaybackValidator,
            activeChannelStorage = activeChannelStorage,
            settingsStorage = object : SettingsStorage {
                // Disabled as soon as DriveCast audio or DriveCast itself is switched off
                override var permanentlyDisabled: Boolean
                    get() = !PreferenceDelegate.getBoolean(
                        R.string.key_settings_drivecast_audio_enabled
                    ) || !PreferenceDelegate.getBoolean(
                        R.string.key_settings_drivecast_enabled
                    )
                    set(disabled) {
                        // Writing touches only the audio preference. Example: with the enabled
                        // preference off, setting permanentlyDisabled to false stores audio as
                        // true, yet the getter still returns true because its second check fails.
                        PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_audio_enabled, !disabled)
                    }
            },
            imageCache = imageCache
        )

        // Maps each location from the SDK model to the component's model, copying latitude,
        // longitude and heading, and converting speed to km/h; speedKmh is null when the location
        // has no speed.
        val locationUpdateListener = object : LocationUpdateListener {
            override fun onLocationUpdated(location: net.ixdavel.blitzerde.model.Location) {
                infotainmentComponent.updateLocation(
                    Location(
                        latLng = LatLng(
                            latitude = location.latLng.latitude,
                            longitude = location.latLng.longitude
                        ),
                        speedKmh = location.speed?.inKmh,
                        heading = location.heading
                    ),
                )
            }
        }

        // Once registered, every location the shared provider delivers is passed to the component
        // through the listener above.
        locationProvider.addLocationUpdateListener(locationUpdateListener)

        infotainmentComponent.setLogger(InfotainmentLogger())

        // The stored flag is applied before the collector below is launched; the collector then
        // writes each emitted state's manualPlayback back to the same preference, so toggling it
        // inside the component persists across restarts.
        infotainmentComponent.setManualPlayback(
            PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_manual_playback))

        MainScope().launchAndCollect(
            flow = infotainmentComponent.state,
            block = { state ->
                PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_manual_playback, state.manualPlayback)
            }
        )

        // Only a change to false triggers an action, calling disable(). Switching the preference
        // back on does nothing here; the settings storage getter then depends on the audio
        // preference alone.
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_drivecast_enabled) {
            if (!PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_enabled)) {
                infotainmentComponent.disable()
            }
        }

        return infotainmentComponent
    }

    /**
     * Gives the map layer the same singleton component instance that this module configures and
     * hands to the feature handler.
     */
    @Singleton
    @Provides
    fun provideActivityMapLayer(
        @ApplicationContext context: Context,
        infotainmentComponent: InfotainmentComponent
    ): InfotainmentMapLayer = InfotainmentMapLayer(context, infotainmentComponent)

    /**
     * Conditions are tested in order and the first match wins, so a single deny reason is
     * reported. Example: with an active warning during a phone call the result is Deny("Active
     * warning"), and the call check is never reached. AudioPlayer is injected as Lazy and resolved
     * with get() only when no warning is active, at validation time rather than when the validator
     * is built.
     */
    @Provides
    @Singleton
    fun provideExternalPlaybackValidator(
        @ApplicationContext context: Context,
        audioPlayer: Lazy<AudioPlayer>,
        blitzerdeSdk: BlitzerdeSdk,
        audioRecordingMonitor: AudioRecordingMonitor,
        isVolumeTooLowForDriveCastUseCase: IsVolumeTooLowForDriveCastUseCase
    ): ExternalPlaybackValidator = ExternalPlaybackValidator {
        when {
            blitzerdeSdk.warningRepository.activeWarning != null -> Deny(reason = "Active warning")
            audioPlayer.get().isAudioJobPlaying -> Deny(reason = "Other app audio is playing")
            !PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled) -> Deny(
                reason = "App audio is disabled in settings"
            )
            SystemUtils.isInCall(context) -> Deny(reason = "In phone call")
            isVolumeTooLowForDriveCastUseCase() -> Deny(reason = "Device volume is too low")
            audioRecordingMonitor.audioRecordingActive -> Deny(reason = "Microphone is being used")
            else -> Allow
        }
    }

    /**
     * Binds the PendingIntentProvider interface to a WebViewPendingIntentProvider built on the
     * application context.
     */
    @Provides
    @Singleton
    fun providePendingIntentProvider(
        @ApplicationContext context: Context
    ): PendingIntentProvider {
        return WebViewPendingIntentProvider(context)
    }

}
