/*
 * Supplies road features for the area around the current location by querying what the car map has
 * rendered. onCarMapReady stores the map, registers for location updates and replays the last
 * known location at once. Each query projects the location to a screen point, builds a square
 * around it and asks the map for features of the "all_roads" layer. Until a map is stored, or when
 * the location has no screen point, queries return an empty list. onCarMapDestroyed only
 * unregisters the listener and leaves the stored map in place.
 */
package com.ellavio.blitzerde.androidauto.feature.roaddata

import android.content.Context
import android.graphics.RectF
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.shared.feature.roaddata.TileRoadDataProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import org.maplibre.geojson.Feature

@Singleton
class CarMapTileRoadDataProvider
    @Inject
    constructor(
        @ApplicationContext context: Context,
        private val blitzerdeSdk: BlitzerdeSdk,
    ) : TileRoadDataProvider(context),
        CarMapLifecycleObserver {
        private var carMap: CarMap? = null

        override fun onCarMapReady(carMap: CarMap) {
            this.carMap = carMap

            blitzerdeSdk.addLocationUpdateListener(this@CarMapTileRoadDataProvider)
            blitzerdeSdk.location?.let {
                onLocationUpdated(it)
            }
        }

        override fun onCarMapDestroyed() {
            blitzerdeSdk.removeLocationUpdateListener(this@CarMapTileRoadDataProvider)
        }

        override suspend fun getFeaturesInArea(location: Location): List<Feature> {
            val carMap = carMap ?: return emptyList()
            val carMapCenter = carMap.getScreenPointForLatLng(location.latLng) ?: return emptyList()
            val areaOffset = getOffset(carMap, location.latLng)

            val area =
                RectF(
                    carMapCenter.x - areaOffset,
                    carMapCenter.y - areaOffset,
                    carMapCenter.x + areaOffset,
                    carMapCenter.y + areaOffset,
                )
            // Records the queried rectangle in the rectF property inherited from
            // TileRoadDataProvider.
            rectF = area

            return carMap.queryRenderFeatures(area, listOf("all_roads"))
        }

        // Returns half the square's edge in pixels, trying three sources in turn. With 2 px per
        // metre it gives 60 / 2 * 2 = 60 px, a 120 px square covering 60 m. Without a scale it
        // falls back to the camera zoom. With neither, it uses an 800x400 visible area: (800 *
        // 0.15 + 400 * 0.15) * 0.5 = 90 px.
        private fun getOffset(
            carMap: CarMap?,
            latLng: LatLng,
        ): Float {
            // A missing map yields a zero offset, i.e. a degenerate rectangle.
            carMap ?: return 0f

            return carMap.getPixelPerMeter(latLng)?.let {
                AREA_OFFSET_METERS / 2 * it
            } ?: carMap.cameraPosition?.let {
                calculateOffsetByZoom(it.zoom)
            } ?: ((carMap.visibleArea.width() * AREA_OFFSET_PERCENT + carMap.visibleArea.height() * AREA_OFFSET_PERCENT) * 0.5f)
        }

        private companion object {
            /**
             * The edge length of the road data area around the location.
             * The value is in meters.
             */
            const val AREA_OFFSET_METERS = 60f

            /**
             * The offset from the center of the map to the road data area.
             * The value is in percent of the visible map area.
             */
            const val AREA_OFFSET_PERCENT = 0.15f
        }
    }
