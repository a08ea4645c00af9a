/*
 * Binds the road label provider for Hilt: one MapTileRoadLabelProvider is built from the app
 * context and a Handler, registered with the SDK for location updates, and also served as the
 * RoadLabelProvider interface.
 */
package net.ixdavel.blitzerde.roadlabel

import android.os.Handler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.roadlabel.map.MapTileRoadLabelProvider

@Module
class RoadLabelModule {
    @Provides
    @Singleton
    fun provideRoadNameProvider(
        roadLabelProvider: MapTileRoadLabelProvider
    ): RoadLabelProvider {
        // Returns the singleton from the method below, so both types share one instance and one
        // listener registration.
        return roadLabelProvider
    }

    @Provides
    @Singleton
    fun provideMapTileRoadNameProvider(
        contextProvider: ContextProvider,
        blitzerdeSdk: BlitzerdeSdk,
        handler: Handler
    ): MapTileRoadLabelProvider {
        val roadNameProvider = MapTileRoadLabelProvider(contextProvider.context, handler)
        blitzerdeSdk.addLocationUpdateListener(roadNameProvider)
        return roadNameProvider
    }
}
