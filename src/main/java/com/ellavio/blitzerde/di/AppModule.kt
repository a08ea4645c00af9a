/*
 * Dagger module that supplies the app's shared services, most of them scoped as singletons. The
 * localized context is built from the stored locale and then backs the resources provider. The
 * Blitzerde SDK feeds the notification provider and both black-mode handlers, and each handler is
 * registered on the SDK's warning repository as it is created. Telemetry takes its device id from
 * the instance id provider and its session tags from the navigation SDK. The config repository
 * combines fixed defaults with a beta endpoint chosen from a debug preference.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.screen.settings.FaqDelegate
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.feature.blackmode.ScheduledBlackModeHandler
import com.ellavio.blitzerde.feature.support.ExternalBrowserFaqDelegate
import com.ellavio.blitzerde.intent.GeoIntentHandler
import com.ellavio.blitzerde.intent.IntentHandler
import com.ellavio.blitzerde.intent.MultiIntentHandler
import com.ellavio.blitzerde.intent.NavigationIntentHandler
import com.ellavio.blitzerde.intent.SearchIntentHandler
import com.ellavio.blitzerde.intent.UriNavigationIntentHandler
import com.ellavio.blitzerde.preferences.AppPreferenceInitializer
import com.ellavio.blitzerde.service.notification.AppForegroundNotificationProvider
import com.ellavio.blitzerde.shared.ResourcesProvider
import com.ellavio.blitzerde.shared.analytics.MetricHandler
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.di.qualifiers.LocalizedContext
import com.ellavio.blitzerde.shared.di.qualifiers.ProcessLifecycle
import com.ellavio.blitzerde.shared.localization.AppLocaleHelper
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.localization.PreferencesLocaleProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.persistence.PersistingInstanceIdProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider
import com.ellavio.blitzerde.shared.telemetry.FcdTagProvider
import com.ellavio.blitzerde.shared.telemetry.NavigationSessionIdTagProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.config.MapStyles
import net.ixdavel.blitzerde.config.RemoteConfig
import net.ixdavel.blitzerde.config.RemoteConfigComponent
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.telemetry.TelemetryControllerFactory
import net.ixdavel.telemetry.infrastructure.TelemetryConfig
import net.ixdavel.telemetry.infrastructure.TelemetryController

@Module
class AppModule {

    /**
     * Wraps the application context in a context that uses the locale read from preferences.
     * Because the binding is a singleton, the locale is read only once, on first injection. A
     * locale stored after that does not change this instance.
     */
    @LocalizedContext
    @Provides
    @Singleton
    fun provideLocalizedContext(@ApplicationContext context: Context): Context {
        return AppLocaleHelper.createContextWithLocale(context, PreferencesLocaleProvider.getStoredLocale(context))
            .also {
                AppLogger.i { "Localized context created with Locale[${it.resources.configuration.locale}]" }
            }

    }

    @Provides
    @Singleton
    fun provideResourceProvider(@LocalizedContext context: Context): ResourcesProvider {
        // The getter reads context.resources on every access. Strings and other resources
        // therefore resolve through the localized context above.
        return object : ResourcesProvider {
            override val resources: Resources
                get() = context.resources
        }
    }

    /**
     * Not scoped, so ProcessLifecycleOwner.get() runs on each injection. Each call still hands
     * back the lifecycle of the single process-wide owner.
     */
    @ProcessLifecycle
    @Provides
    fun provideProcessLifecycle(): Lifecycle {
        return ProcessLifecycleOwner.get().lifecycle
    }

    @Provides
    @Singleton
    fun provideTimeProvider(): TimeProvider {
        // Reports wall-clock time in milliseconds, read fresh on each access, so it moves with any
        // change to the system clock.
        return object : TimeProvider {
            override val currentTimeMillis: Long
                get() = System.currentTimeMillis()
        }
    }

    @Provides
    @Singleton
    fun provideLocaleProvider(@ApplicationContext context: Context): LocaleProvider {
        return PreferencesLocaleProvider(context)
    }

    @Provides
    @Singleton
    fun provideInstanceIdProvider(): InstanceIdProvider {
        return PersistingInstanceIdProvider()
    }

    @Provides
    @Singleton
    fun provideNotificationProvider(
        @ApplicationContext context: Context,
        blitzerdeSdk: BlitzerdeSdk,
        cpuUsageMonitor: CpuUsageMonitor,
    ): ForegroundNotificationProvider {
        return AppForegroundNotificationProvider(context, blitzerdeSdk, cpuUsageMonitor)
    }

    @Provides
    @Singleton
    fun provideHandler(): Handler {
        // Bound to the main looper, so any Runnable posted through this handler runs on the UI
        // thread.
        return Handler(Looper.getMainLooper())
    }


    @Provides
    @Singleton
    fun provideBlackModeHandler(blitzerdeSdk: BlitzerdeSdk): BlackModeHandler {
        // The listener is added right after construction inside also, so the handler gets warnings
        // from the moment it is first provided. The preference key resource is the only difference
        // from the mini-app handler below.
        return ScheduledBlackModeHandler(
                blitzerdeSdk.warningRepository,
                R.string.key_settings_view_black_mode,
        ).also { blitzerdeSdk.warningRepository.addWarningListener(it) }
    }

    /**
     * The name qualifier keeps this second BlackModeHandler apart from the unqualified one. Both
     * listen to the same warning repository but read different setting keys.
     */
    @Named("miniAppBlackModeHandler")
    @Provides
    @Singleton
    fun provideMiniAppBlackModeHandler(blitzerdeSdk: BlitzerdeSdk): BlackModeHandler {
        return ScheduledBlackModeHandler(
                blitzerdeSdk.warningRepository,
                R.string.key_settings_mini_app_dark_mode,
        ).also { blitzerdeSdk.warningRepository.addWarningListener(it) }
    }


    @Provides
    @Singleton
    fun provideMetricHandler(blitzerdeClient: BlitzerdeClient): MetricHandler {
        // Unchecked cast. If the injected client does not implement MetricHandler, a
        // ClassCastException is thrown when this binding is first resolved.
        return blitzerdeClient as MetricHandler
    }

    @Provides
    @Singleton
    fun provideTelemetryController(
        @ApplicationContext context: Context,
        instanceIdProvider: InstanceIdProvider,
        navigationSdk: NavigationSdk,
    ): TelemetryController {
        // deviceId is fetched once here, when the singleton controller is created. A later change
        // to the instance id would not reach this config.
        val config = TelemetryConfig(
            serviceUrl = "telemetry.example:443",
            originatorId = "blitzerde",
            deviceId = instanceIdProvider.getInstanceId(),
            softwareId = "de.lordetor.plus",
            softwareVersion = "4.6.58"
        )
        // Every telemetry record is tagged through the two providers in this list: one reads the
        // current navigation session from the navigation SDK, and the other is FcdTagProvider.
        return TelemetryControllerFactory.create(
            context,
            config,
            listOf(
                NavigationSessionIdTagProvider(navigationSdk),
                FcdTagProvider()
            )
        )
    }

    @Provides
    @Singleton
    fun provideIntentHandler(geoIntentHandler: GeoIntentHandler): IntentHandler {
        // Only the geo handler comes from injection. The other three are built directly and have
        // no dependencies.
        return MultiIntentHandler(
            NavigationIntentHandler(),
            UriNavigationIntentHandler(),
            geoIntentHandler,
            SearchIntentHandler()
        )
    }

    @Provides
    @Singleton
    fun provideAppPreferenceInitializer(appPreferenceInitializer: AppPreferenceInitializer): PreferenceInitializer {
        // Exposes the injected AppPreferenceInitializer under the PreferenceInitializer interface,
        // so consumers depend only on the interface.
        return appPreferenceInitializer
    }

    @Provides
    @Singleton
    fun providerAppConfigRepository(@ApplicationContext context: Context): AppConfigRepository {
        // defaultConfig holds the gRPC endpoint and separate map style sets for the phone app and
        // the car screen. Both sets point at the same testing styles.
        return AppConfigRepository(
            defaultConfig = RemoteConfig(
                grpcUrl = "api.example:443",
                appMapStyles = MapStyles(
                    light = "https://maptiles.example/styles/light-v2/style.json",
                    dark = "https://maptiles.example/styles/dark-v2/style.json",
                    testingLight = "https://maptiles.example/styles/testing-light-v1/style.json",
                    testingDark = "https://maptiles.example/styles/testing-dark-v1/style.json"
                ),
                carMapStyles = MapStyles(
                    light = "https://maptiles.example/styles/android-auto-light-v1/style.json",
                    dark = "https://maptiles.example/styles/android-auto-dark-v1/style.json",
                    testingLight = "https://maptiles.example/styles/testing-light-v1/style.json",
                    testingDark = "https://maptiles.example/styles/testing-dark-v1/style.json"
                )
            ),
            // Points to the beta backend when the debug setting is enabled
            betaUrlProvider = {
                if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_beta_deployment)) {
                    "api-beta.example:443"
                } else {
                    // The lambda reads the debug preference each time it is invoked, not once at
                    // creation. Switching the setting off therefore makes it return null again.
                    null
                }
            },
            remoteConfigComponent = RemoteConfigComponent(
                configUrl = "https://config.example/v1/config",
                timeout = 2.toDuration(unit = DurationUnit.SECONDS),
                applicationId = context.packageName,
                versionCode = 681
            )
        )
    }

    @Provides
    @Singleton
    fun provideFaqDelegate(): FaqDelegate {
        // Takes no dependencies, so one instance is created lazily and then reused for the whole
        // component.
        return ExternalBrowserFaqDelegate()
    }
}
