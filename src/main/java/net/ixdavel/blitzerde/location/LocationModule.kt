/*
 * Dagger bindings for the location stack, each built once as a singleton. The location provider is
 * picked from a settings flag, and the satellite count tracker is picked by Android version. The
 * tracker then feeds the GPS fix provider, which is also exposed under the accuracy notifier's
 * interface. Both choices are made when a binding is first requested, so a later change to the
 * setting takes effect only when the component is rebuilt.
 */
package net.ixdavel.blitzerde.location

import android.content.Context
import android.location.LocationManager
import android.os.Build

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.location.FusedGpsLocationProvider
import net.ixdavel.blitzerde.core.common.location.FusedOnlyLocationProvider
import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsFixProvider
import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsStateProvider
import net.ixdavel.blitzerde.core.common.location.state.fix.FixedSatelliteCountTracker
import net.ixdavel.blitzerde.core.common.location.state.fix.GnssFixedSatelliteCountTracker
import net.ixdavel.blitzerde.core.common.location.state.fix.GpsStatusFixedSatelliteCountTracker
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

@Module
class LocationModule {
    @Provides
    @Singleton
    fun provideLocationProvider(context: Context): LocationProvider {
        // Read once here; the returned provider does not follow later changes to this setting.
        val useFusedLocationProvider = PreferenceDelegate.getBoolean(
                R.string.key_settings_use_fused_location_provider
        )

        return if (useFusedLocationProvider) {
            FusedOnlyLocationProvider(context)
        } else {
            FusedGpsLocationProvider(context)
        }
    }

    @Provides
    @Singleton
    fun provideSatelliteCountTracker(context: Context): FixedSatelliteCountTracker {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // GnssStatus callbacks on LocationManager exist from API 24 (N); older devices use the
        // GpsStatus-based tracker, which is given the Context rather than the LocationManager.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            GnssFixedSatelliteCountTracker(locationManager)
        } else {
            GpsStatusFixedSatelliteCountTracker(context)
        }
    }

    /**
     * Exposes the same AndroidGpsFixProvider singleton under the notifier's GpsFixProvider type,
     * so users of either type share one object backed by the satellite tracker.
     */
    @Provides
    @Singleton
    fun provideGpsFixProvider(androidGpsFixProvider: AndroidGpsFixProvider): SchedulingGpsAccuracyNotifier.GpsFixProvider {
        return androidGpsFixProvider
    }

    /**
     * The tracker passed in is whichever implementation provideSatelliteCountTracker selected for
     * this device.
     */
    @Provides
    @Singleton
    fun provideAndroidGpsFixProvider(fixedSatelliteCountTracker: FixedSatelliteCountTracker): AndroidGpsFixProvider {
        return AndroidGpsFixProvider(fixedSatelliteCountTracker)
    }

    /**
     * AndroidGpsStateProvider is not built in this module; Dagger supplies it and this method
     * binds it to the reporting interface.
     */
    @Provides
    @Singleton
    fun provideGpsStateProvider(androidGpsStateProvider: AndroidGpsStateProvider): GpsStateProvider {
        return androidGpsStateProvider
    }
}
