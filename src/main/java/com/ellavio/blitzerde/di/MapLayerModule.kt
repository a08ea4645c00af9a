/*
 * Provides the map data handlers for the location marker and for warnings. The location handler is
 * fed by the predicted location provider named in MapModule. The warning handler is tied to the
 * default shared preferences, so preference changes reach it after creation.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler
import com.ellavio.blitzerde.map.data.WarningMapDataHandler
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk

@Module
class MapLayerModule {

    /**
     * The constructor order differs from the parameter order: the location provider goes second,
     * then the icon resource provider, then the icon set name that DestinationMapDataHandler also
     * receives.
     */
    @Singleton
    @Provides
    fun provideLocationLayerHandler(
        blitzerdeSdk: BlitzerdeSdk,
        locationIconResProvider: LocationIconResProvider,
        @Named("PredictedLocationProvider") locationProvider: LocationProvider
    ) = CustomLocationMapDataHandler(
        blitzerdeSdk,
        locationProvider,
        locationIconResProvider,
        "warnings-in-skd_icons"
    )

    @Singleton
    @Provides
    fun provideTrackedWarningMapHandler(
        @ApplicationContext context: Context,
        blitzerdeSdk: BlitzerdeSdk,
        filterProvider: FilterProvider
    ): WarningMapDataHandler {
        val warningMapHandler = WarningMapDataHandler(blitzerdeSdk.warningRepository, filterProvider)
        // The listener is registered once because the binding is a singleton. Android holds
        // preference listeners only weakly, so the component caching this singleton is what keeps
        // the listener alive.
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(warningMapHandler)
        return warningMapHandler
    }
}
