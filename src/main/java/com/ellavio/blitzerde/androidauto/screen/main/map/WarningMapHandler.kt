/*
 * Keeps a map source filled with the SDK's warnings. The handler registers as a repository
 * listener when it is built. It pushes the current repository data once the map is ready, and
 * again on each repository update. Each push filters the warnings through FilterProvider and
 * converts them to point features off the main thread. The result is written only if no newer push
 * has started meanwhile, which a shared generation counter tracks.
 */
package com.ellavio.blitzerde.androidauto.screen.main.map

import com.ellavio.blitzerde.androidauto.core.mapbox.MapSurfaceDelegate
import com.ellavio.blitzerde.androidauto.core.mapbox.OnMapReadyListener
import com.ellavio.blitzerde.androidauto.core.mapbox.layer.MapboxMapHandler
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.handler.WarningMapPropertyConverter
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Warning

@Singleton
class WarningMapHandler(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val filterProvider: FilterProvider,
    private val scope: CoroutineScope
) : MapboxMapHandler(),
    OnMapReadyListener,
    BaseRepository.Listener<Warning> {

    /**
     * Injected constructor. It defaults the scope to MainScope, and each update switches to
     * Dispatchers.Default.
     */
    @Inject
    constructor(blitzerdeSdk: BlitzerdeSdk, filterProvider: FilterProvider) : this(
        blitzerdeSdk,
        filterProvider,
        MainScope()
    )

    private val updateGeneration = AtomicInteger()

    init {
        // Registers for updates as soon as the handler is built, before any map is ready.
        blitzerdeSdk.warningRepository.addListener(this)
    }

    override fun onMapReady(mapSurfaceDelegate: MapSurfaceDelegate) {
        super.onMapReady(mapSurfaceDelegate)
        updateDataSource(blitzerdeSdk.warningRepository.data)
    }

    override fun onRepositoryUpdated(data: List<Warning>) {
        updateDataSource(data)
    }

    private fun updateDataSource(warnings: List<Warning>) {
        // Example: two quick updates take generations 1 and 2; if the first finishes last, its
        // check sees 2 and its stale collection is dropped.
        val generation = updateGeneration.incrementAndGet()
        scope.launch(Dispatchers.Default) {
            val featureCollection = FeatureCollection.fromFeatures(warnings.filter {
                filterProvider.isEnabled(it)
            }.map(::convertWarning)).also {
                AppLogger.d {
                    "updateDataSource: ${it.features()?.size ?: 0}" +
                            "/${warnings.size} warnings"
                }
            }
            // Holding the lock keeps the generation check and the write together, so two finishing
            // jobs cannot interleave between them.
            synchronized(updateGeneration) {
                if (generation == updateGeneration.get()) {
                    updateDataSource(WARNINGS_IN_SDK_SOURCE_ID, featureCollection)
                }
            }
        }
    }

    /**
     * Builds a point feature at the warning's position, in GeoJSON order (longitude, then
     * latitude).
     */
    private fun convertWarning(warning: Warning) =
        Feature.fromGeometry(
            Point.fromLngLat(
                warning.latLng.longitude,
                warning.latLng.latitude
            )
        ).apply {
            // Each entry returned by the converter becomes a string property of the feature.
            WarningMapPropertyConverter.convert(warning, false).forEach { entry ->
                addStringProperty(entry.key, entry.value)
            }
        }

    companion object {
        private const val WARNINGS_IN_SDK_SOURCE_ID = "warnings-in-sdk"
    }
}
