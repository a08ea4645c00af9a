/*
 * Dagger module that builds the app's shared services and wires them together as they are created.
 * The central BlitzerdeSdk is assembled from the gRPC-backed client, the persisted instance id,
 * GPS providers and a size-limited entity storage. Most other providers take that SDK or the
 * client as input, so requesting any of them builds the SDK first. Several providers also register
 * their product as a listener on the SDK's repositories or as a broadcast receiver, so that
 * registration happens once, when Dagger first creates the singleton. Context access goes through
 * a ContextProvider that resolves the current activity, or else the application, on each call.
 */
package net.ixdavel.blitzerde

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import net.ixdavel.blitzerde.activity.BaseActivity
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.blackmode.ScheduledBlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.grpc.ManagedGrpcBlitzerdeClient
import net.ixdavel.blitzerde.communication.grpc.MergingPreferenceProvider
import net.ixdavel.blitzerde.communication.grpc.PreferencesFilterProvider
import net.ixdavel.blitzerde.concurency.CoroutineExecutor
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.audio.AudioWarningGpsAccuracyHandler
import net.ixdavel.blitzerde.core.common.audio.ServiceConnectionAudioNotificationHandler
import net.ixdavel.blitzerde.core.common.service.notification.NotificationProvider
import net.ixdavel.blitzerde.core.common.telemetry.FcdTagProvider
import net.ixdavel.blitzerde.core.common.telemetry.NavigationSessionIdTagProvider
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.core.common.warning.filter.FilterRefresher
import net.ixdavel.blitzerde.intent.GeoIntentHandler
import net.ixdavel.blitzerde.intent.IntentHandler
import net.ixdavel.blitzerde.intent.MultiIntentHandler
import net.ixdavel.blitzerde.intent.NavigationIntentHandler
import net.ixdavel.blitzerde.intent.SearchIntentHandler
import net.ixdavel.blitzerde.localization.PreferencesLocaleProvider
import net.ixdavel.blitzerde.notification.lifecycle.BackgroundNotificationHandler
import net.ixdavel.blitzerde.persistence.InstanceIdProvider
import net.ixdavel.blitzerde.persistence.PersistingInstanceIdProvider
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider
import net.ixdavel.blitzerde.service.notification.ApiLevelAwareNotificationProvider
import net.ixdavel.blitzerde.storage.SizeLimitedEntityStorage
import net.ixdavel.blitzerde.views.StatusBarViewHandler
import net.ixdavel.blitzerde.waking.LegacyWakeupHandler
import net.ixdavel.blitzerde.waking.WakeupHandler
import net.ixdavel.multiplatform.core.Executor
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider
import net.ixdavel.telemetry.TelemetryControllerFactory
import net.ixdavel.telemetry.infrastructure.TelemetryConfig
import net.ixdavel.telemetry.infrastructure.TelemetryController

@Module
class BlitzerdeModule {

    /**
     * Filled in by provideBlitzerdeSdk; lateinit because it needs the SDK instance, which exists
     * only once that provider has run.
     */
    private lateinit var blitzerdeSdkListenerLogger: BlitzerdeSdkListenerLogger

    @Singleton
    @Provides
    fun provideBlitzerdeSdk(
        context: Context,
        executor: Executor,
        blitzerdeClient: BlitzerdeClient,
        instanceIdProvider: InstanceIdProvider,
        gpsStateProvider: GpsStateProvider,
        gpsFixProvider: SchedulingGpsAccuracyNotifier.GpsFixProvider
    ): BlitzerdeSdk {
        // A local wall-clock source for the SDK, separate from the injected TimeProvider further
        // down, which reads Time.getCurrentTimeMs() instead.
        val timeProvider = object : TimeProvider {
            override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
        }

        // The client doubles as the SDK's warning provider, and the entity storage is created here
        // from the context rather than injected.
        val blitzerdeSdk = BlitzerdeSdk(
                instanceId = instanceIdProvider.instanceId,
                version = "4.2.50",
                executor = executor,
                warningProvider = blitzerdeClient,
                gpsStateProvider = gpsStateProvider,
                entityStorage = SizeLimitedEntityStorage(context),
                timeProvider = timeProvider,
                gpsFixProvider = gpsFixProvider,
        )
        // Built only after the SDK exists because it takes both the SDK and the client; as a
        // singleton provider this runs once per component.
        blitzerdeSdkListenerLogger = BlitzerdeSdkListenerLogger(blitzerdeSdk, blitzerdeClient)

        return blitzerdeSdk
    }

    @Provides
    fun provideExecutor(): Executor {
        // Not singleton-scoped, so every injection point, including the SDK and the client,
        // receives its own CoroutineExecutor.
        return CoroutineExecutor()
    }

    @Singleton
    @Provides
    fun provideInstanceIdProvider(): InstanceIdProvider {
        // Singleton so the SDK and the telemetry config read the same instance id.
        return PersistingInstanceIdProvider()
    }

    @Singleton
    @Provides
    fun provideBlitzerdeClient(
        contextProvider: ContextProvider,
        executor: Executor,
        filterProvider: FilterProvider,
        localeProvider: LocaleProvider
    ): BlitzerdeClient {
        // The server address is picked from the debug preference only when this singleton is first
        // created; toggling the preference later does not change the existing client.
        return ManagedGrpcBlitzerdeClient(
                contextProvider = contextProvider,
                executor = executor,
                serverAddress = if (PreferenceDelegate.getBoolean(
                        R.string.key_settings_debug_use_beta_deployment
                    )
                ) {
                    "api-beta.backend.example:443"
                } else {
                    "api.backend.example:443"
                },
                packageName = "YOUR_API_KEY",
                filterProvider = filterProvider,
                localeProvider = localeProvider,
                preferenceProvider = MergingPreferenceProvider(contextProvider),
        )
    }

    @Singleton
    @Provides
    fun provideFilterRefresher(blitzerdeClient: BlitzerdeClient): FilterRefresher {
        // Returns the same singleton client, which is itself a FilterRefresher, so callers asking
        // for a refresher reach the very client built with the FilterProvider below.
        return blitzerdeClient
    }

    @Singleton
    @Provides
    fun provideFilterProvider(): FilterProvider {
        return PreferencesFilterProvider()
    }

    @Singleton
    @Provides
    fun provideNotificationProvider(
        contextProvider: ContextProvider,
        blitzerdeSdk: BlitzerdeSdk,
    ): NotificationProvider {
        return ApiLevelAwareNotificationProvider(contextProvider, blitzerdeSdk)
    }

    @Singleton
    @Provides
    fun provideContext(): Context {
        // Throws a NullPointerException if CONTEXT.get() returns null, so the application must
        // have stored its context before anything needing a Context is first injected.
        return BlitzerdeApplication.CONTEXT.get()!!
    }

    @Singleton
    @Provides
    fun provideTimeProvider(): TimeProvider {
        return object : TimeProvider {
            override fun getCurrentTimeMillis(): Long = Time.getCurrentTimeMs()
        }
    }

    @Singleton
    @Provides
    fun provideContextProvider() = object : ContextProvider {
        // Prefers the current activity, falls back to the application
        override fun getContext(): Context {
            // Resolved on every call rather than cached, so a consumer holding this provider sees
            // whichever activity is current at that moment.
            return BaseActivity.instance ?: BlitzerdeApplication.instance.get()!!
        }
    }

    @Singleton
    @Provides
    fun provideLocaleProvider(): LocaleProvider {
        return PreferencesLocaleProvider()
    }

    @Singleton
    @Provides
    fun provideBackgroundNotificationHandler(
        contextProvider: ContextProvider,
        audioJobPlayer: AudioPlayer,
        wakeupHandler: WakeupHandler
    ) = BackgroundNotificationHandler(contextProvider, audioJobPlayer, wakeupHandler)

    @Singleton
    @Provides
    fun provideHandler(): Handler {
        // Bound to the main looper, so work posted through it, for example by the status bar view
        // handler, runs on the UI thread.
        return Handler(Looper.getMainLooper())
    }

    @Singleton
    @Provides
    fun providerAudioWarningGpsAccuracyHandler(
        audioJobPlayer: AudioPlayer,
        blitzerdeSdk: BlitzerdeSdk
    ): AudioWarningGpsAccuracyHandler {
        // Registering inside apply ties the listener to creation: it happens once, and only if
        // something injects this handler.
        return AudioWarningGpsAccuracyHandler(audioJobPlayer).apply {
            blitzerdeSdk.gpsAccuracyNotifier.addGpsAccuracyListener(this)
        }
    }

    @Singleton
    @Provides
    fun provideBlackModeHandler(blitzerdeSdk: BlitzerdeSdk): BlackModeHandler =
        ScheduledBlackModeHandler(
            warningRepository = blitzerdeSdk.warningRepository,
            R.string.key_settings_view_black_mode
        ).apply {
            blitzerdeSdk.warningRepository.addWarningListener(this)
        }

    /**
     * The qualifier keeps this mini-app instance apart from the default binding; it listens to the
     * same warning repository.
     */
    @Named("miniAppBlackModeHandler")
    @Singleton
    @Provides
    fun provideMiniAppBlackModeHandler(blitzerdeSdk: BlitzerdeSdk): BlackModeHandler =
        ScheduledBlackModeHandler(
            warningRepository = blitzerdeSdk.warningRepository,
            R.string.key_settings_mini_app_dark_mode
        ).apply {
            blitzerdeSdk.warningRepository.addWarningListener(this)
        }

    @Singleton
    @Provides
    fun provideTelemetryController(
        contextProvider: ContextProvider,
        instanceIdProvider: InstanceIdProvider,
        navigationSessionIdTagProvider: NavigationSessionIdTagProvider
    ): TelemetryController {
        // Read once at creation, so it may be the current activity rather than the application,
        // per the ContextProvider above.
        val context = contextProvider.context
        val instanceId = instanceIdProvider.instanceId

        // Uses the same persisted instance id as the SDK, so both carry one identifier.
        val config = TelemetryConfig(
            address = "telemetry.backend.example:443",
            applicationId = "blitzerde",
            instanceId = instanceId,
            username = "de.lordetor.plus",
            version = "4.2.50"
        )

        // The navigation session tag provider is the injected singleton, while FcdTagProvider is
        // created fresh here.
        return TelemetryControllerFactory.create(
            context, config, listOf(
                navigationSessionIdTagProvider,
                FcdTagProvider()
            )
        )
    }

    @Singleton
    @Provides
    fun providerNavigationSessionIdTagProvider(navigationSdk: NavigationSdk): NavigationSessionIdTagProvider {
        return NavigationSessionIdTagProvider(navigationSdk)
    }

    @Singleton
    @Provides
    fun provideStatusBarViewHandler(
        contextProvider: ContextProvider,
        handler: Handler,
        blitzerdeSdk: BlitzerdeSdk,
        blitzerdeClient: BlitzerdeClient,
        roadLabelProvider: RoadLabelProvider,
        blackModeHandler: BlackModeHandler
    ): StatusBarViewHandler {
        // Receives the unqualified BlackModeHandler, that is the main-view one, not the mini-app
        // one.
        return StatusBarViewHandler(
                contextProvider,
                handler,
                blitzerdeSdk,
                blitzerdeClient,
                roadLabelProvider,
                blackModeHandler,
        )
    }

    @Singleton
    @Provides
    fun provideQueryParamProvider(
        blitzerdeSdk: BlitzerdeSdk,
        localeProvider: LocaleProvider
    ): QueryParamProvider {
        return QueryParamProvider(localeProvider, blitzerdeSdk)
    }

    @Singleton
    @Provides
    fun provideLegacyWakeupHandler(
        contextProvider: ContextProvider,
        blitzerdeSdk: BlitzerdeSdk
    ): WakeupHandler {
        return LegacyWakeupHandler(
            contextProvider,
            blitzerdeSdk.warningRepository
        ).apply {
            // Registered on the application context because contextProvider.context may return an
            // activity, so the receiver is not bound to one activity's lifetime.
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_USER_PRESENT)
            contextProvider.context.applicationContext.registerReceiver(this, intentFilter)

            // The same handler also follows SDK warnings and confirmations, so it reacts to both
            // screen state changes and SDK events.
            blitzerdeSdk.warningRepository.addWarningListener(this)
            blitzerdeSdk.confirmationRepository.addConfirmationListener(this)
        }
    }

    @Singleton
    @Provides
    fun provideIntentHandler(): IntentHandler {
        // Combines the navigation, geo and search handlers, in this order, into the single
        // IntentHandler binding.
        return MultiIntentHandler(
            NavigationIntentHandler(),
            GeoIntentHandler(),
            SearchIntentHandler()
        )
    }

    @Singleton
    @Provides
    fun provideMeasurementInfoAttachmentProvider(contextProvider: ContextProvider): MeasurementInfoAttachmentProvider {
        // One shared instance, so the flags that other code sets are the ones crash reports later
        // read.
        return MeasurementInfoAttachmentProvider(contextProvider)
    }

    @Singleton
    @Provides
    fun provideServiceConnectionAudioNoficationHandler(
        blitzerdeClient: BlitzerdeClient,
        audioPlayer: AudioPlayer
    ) = ServiceConnectionAudioNotificationHandler(
        connectionStateHandler = blitzerdeClient,
        audioPlayer = audioPlayer
    )
}
