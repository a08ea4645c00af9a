/*
 * Combines the app's location sources into one LocationProvider and supplies the GPS fix and GPS
 * state providers used by reporting. Five named sources go into a MultiSourceLocationProvider,
 * which is exposed app-wide under the LocationProvider interface. Its default source is picked
 * from a preference read once, when the singleton is created. A satellite count tracker built on
 * the system LocationManager feeds AndroidGpsFixProvider, which is also exposed as
 * SchedulingGpsAccuracyNotifier.GpsFixProvider.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import android.location.LocationManager

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.androidauto.core.location.CarLocationProvider
import com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider
import com.ellavio.blitzerde.shared.location.provider.FusedGpsLocationProvider
import com.ellavio.blitzerde.shared.location.provider.FusedOnlyLocationProvider
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider
import com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider
import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider
import com.ellavio.blitzerde.shared.location.state.AndroidGpsStateProvider
import com.ellavio.blitzerde.shared.location.state.fix.FixedSatelliteCountTracker
import com.ellavio.blitzerde.shared.location.state.fix.GnssFixedSatelliteCountTracker
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier

@Module
class LocationModule {

    /**
     * The map keys are the names by which sources are selected, and defaultProvider must be one of
     * them: "fused" when the fused-location preference is true, otherwise "gps". The preference is
     * read only here, so a later change does not alter this default.
     */
    @Singleton
    @Provides
    fun provideMultiSourceLocationProvider(
        fusedOnlyLocationProvider: FusedOnlyLocationProvider,
        fusedGpsLocationProvider: FusedGpsLocationProvider,
        carLocationProvider: CarLocationProvider,
        simulatingLocationProvider: SimulatingLocationProvider,
        combinedAndroidAutoLocationProvider: CombinedAndroidAutoLocationProvider,
    ) = MultiSourceLocationProvider(
        locationProviders = mapOf(
            "gps" to fusedGpsLocationProvider,
            "fused" to fusedOnlyLocationProvider,
            "car" to carLocationProvider,
            "simulator" to simulatingLocationProvider,
            "combined" to combinedAndroidAutoLocationProvider,
        ),
        defaultProvider = if (PreferenceDelegate.getBoolean(R.string.key_settings_use_fused_location_provider)) {
            // The FusedOnlyLocationProvider is preferred only if the fused only provider setting is enabled.
            "fused"
        } else {
            "gps"
        }
    )

    /**
     * Exposes the same multi-source singleton under the LocationProvider interface, so consumers
     * such as the infotainment module's location listener share its current source.
     */
    @Singleton
    @Provides
    fun provideLocationProvider(
        multiSourceLocationProvider: MultiSourceLocationProvider,
    ): LocationProvider = multiSourceLocationProvider

    @Singleton
    @Provides
    fun provideSatelliteCountTracker(
        @ApplicationContext context: Context
    ): FixedSatelliteCountTracker {
        // The cast to LocationManager throws if getSystemService returns null for
        // LOCATION_SERVICE.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return GnssFixedSatelliteCountTracker(locationManager)
    }

    /**
     * Requests for GpsFixProvider resolve to the AndroidGpsFixProvider singleton below, so both
     * types share one instance and one satellite tracker.
     */
    @Singleton
    @Provides
    fun provideGpsFixProvider(
        androidGpsFixProvider: AndroidGpsFixProvider
    ): SchedulingGpsAccuracyNotifier.GpsFixProvider = androidGpsFixProvider

    @Singleton
    @Provides
    fun provideAndroidGpsFixProvider(
        fixedSatelliteCountTracker: FixedSatelliteCountTracker
    ) = AndroidGpsFixProvider(fixedSatelliteCountTracker)

    /**
     * Binds GpsStateProvider to the AndroidGpsStateProvider instance that the graph supplies.
     */
    @Singleton
    @Provides
    fun provideGpsStateProvider(
        androidGpsStateProvider: AndroidGpsStateProvider
    ): GpsStateProvider = androidGpsStateProvider

}
