/*
 * Wires BlitzerdeSdk and its gRPC client into the Dagger graph. Both need the current warnings,
 * but the client is built first because the SDK depends on it. A shared WarningProviderDelegate
 * breaks that cycle: the client gets a lambda that reads the delegate at call time, and the SDK
 * provider later fills the delegate with a reader of the SDK's warning repository. The same client
 * instance is also exposed as the FilterRefresher, and GrpcConfig is an object whose getters read
 * app state on each access.
 */
package com.ellavio.blitzerde.di

import android.content.Context

import com.ellavio.blitzerde.isFirstAppStart
import com.ellavio.blitzerde.isInBackground
import com.ellavio.blitzerde.shared.analytics.SdkAnalyticsDelegate
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager
import com.ellavio.blitzerde.shared.communication.grpc.GrpcBlitzerdeClient
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider
import com.ellavio.blitzerde.shared.communication.grpc.PreferencesFilterProvider
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.logging.SdkLoggerDelegate
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Locale

import javax.inject.Singleton

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.BlitzerdeSdkListenerLogger
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier
import net.ixdavel.blitzerde.storage.SizeLimitedEntityStorage

@Module
class BlitzerdeSdkModule {
    private lateinit var blitzerdeSdkListenerLogger: BlitzerdeSdkListenerLogger

    /**
     * A singleton, so the client and the SDK get the same delegate, and the assignment in
     * provideBlitzerdeSdk is visible to the client.
     */
    @Provides
    @Singleton
    fun provideWarningProviderDelegate(): WarningProviderDelegate {
        return WarningProviderDelegate()
    }

    @Provides
    @Singleton
    fun provideBlitzerdeSdk(
        @ApplicationContext context: Context,
        blitzerdeClient: BlitzerdeClient,
        instanceIdProvider: InstanceIdProvider,
        gpsStateProvider: GpsStateProvider,
        gpsFixProvider: SchedulingGpsAccuracyNotifier.GpsFixProvider,
        warningProviderDelegate: WarningProviderDelegate,
    ): BlitzerdeSdk {
        // The instance id is read once, when the SDK is built, and passed to the factory.
        val blitzerdeInstanceId = instanceIdProvider.getInstanceId()
        val endRideDelay =
            21.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        return BlitzerdeSdk.Factory
            .create(
                instanceId = blitzerdeInstanceId,
                appVersion = "4.6.58",
                blitzerdeClient = blitzerdeClient,
                gpsStateProvider = gpsStateProvider,
                entityStorage = SizeLimitedEntityStorage(context),
                gpsFixProvider = gpsFixProvider,
            ).apply {
                // Inside apply, this is the new SDK, so the listener logger and the warnings
                // lambda are bound to it.
                blitzerdeSdkListenerLogger = BlitzerdeSdkListenerLogger(this, blitzerdeClient)
                // The lambda reads warningRepository.data on every call instead of capturing a
                // snapshot. Calls made before this line runs see the delegate's earlier value.
                warningProviderDelegate.warnings = { warningRepository.data }
                setLogger(SdkLoggerDelegate())
                setAnalytics(SdkAnalyticsDelegate())
            }
    }

    @Provides
    @Singleton
    fun provideBlitzerdeClient(
        @ApplicationContext context: Context,
        filterProvider: FilterProvider,
        grpcConfig: GrpcConfig,
        infoProvider: InfoProvider,
        preferenceProvider: PreferenceProvider,
        channelManager: ChannelManager,
        idleConnectionTracker: IdleConnectionTracker,
        warningProviderDelegate: WarningProviderDelegate,
    ): BlitzerdeClient {
        return GrpcBlitzerdeClient(
            context = context,
            grpcConfig = grpcConfig,
            channelManager = channelManager,
            filterProvider = filterProvider,
            preferenceProvider = preferenceProvider,
            infoProvider = infoProvider,
            idleConnectionTracker = idleConnectionTracker,
            warningProvider = { warningProviderDelegate.warnings() },
        )
    }

    @Provides
    @Singleton
    fun provideConfigurationProvider(
        localeProvider: LocaleProvider,
        carSessionState: CarSessionState,
    ): GrpcConfig {
        // Getters without backing fields run on every access, so background state, first start,
        // locale and car session reflect the moment the client reads them. appKey is stored once.
        return object : GrpcConfig {
            override val appInBackground: Boolean
                get() = isInBackground()

            override val firstAppStart: Boolean
                get() = isFirstAppStart()

            override val locale: Locale
                get() = localeProvider.getLocale()

            override val debugSettingsEnabled: Boolean
                get() = false

            override val applicationId: String
                get() = "de.lordetor.plus"

            override val appKey: String = "YOUR_APP_KEY"

            override val versionName: String
                get() = "4.6.58"

            override val versionCode: Int
                get() = 681

            override val carSessionActive: Boolean
                get() = carSessionState.sessionActive
        }
    }

    @Provides
    @Singleton
    fun provideFilterRefresher(blitzerdeClient: BlitzerdeClient): FilterRefresher {
        // Relies on the provided client also implementing FilterRefresher; otherwise the cast
        // throws ClassCastException when this binding is first requested.
        return blitzerdeClient as FilterRefresher
    }

    @Provides
    @Singleton
    fun provideFilterProvider(): FilterProvider {
        return PreferencesFilterProvider()
    }

    /**
     * Shares the singleton ChannelManager with the client.
     */
    @Provides
    @Singleton
    fun provideIdleConnectionTracker(channelManager: ChannelManager): IdleConnectionTracker {
        return IdleConnectionTracker(channelManager)
    }
}
