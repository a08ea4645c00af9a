/*
 * Draws the user's position on a MapLibre car map as one GeoJSON feature, animated between
 * successive locations. Once the map is ready it registers icons, a source and two layers, then
 * listens to the predicted location provider. Each location builds a target state from the state
 * last shown and starts an animator whose frames rewrite the source. That last state is also
 * redrawn when the icon changes and is cleared when the map is destroyed.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre.data

import android.animation.ValueAnimator
import android.content.Context
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.data.CarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.map.data.CustomLocationComponentHelper
import com.ellavio.blitzerde.shared.map.data.State
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import org.maplibre.geojson.FeatureCollection

@Singleton
class CustomLocationCarMapDataHandler @Inject constructor(
    @ApplicationContext private val context: Context,
    @Named("PredictedLocationProvider") private val locationProvider: LocationProvider,
    private val locationIconResProvider: LocationIconResProvider
) : CarMapDataHandler(),
    LocationUpdateListener,
    LocationIconResProvider.OnLocationIconResChangedListener {

    // Replacing the animator stops the previous one
    private var locationAnimator: ValueAnimator? = null
        set(value) {
            field?.removeAllUpdateListeners()
            field?.cancel()
            field = value
        }
    /**
     * Most recent state written to the source or read back from the animator; null before the
     * first draw and after the map is destroyed.
     */
    private var lastUsedCustomLocationState: State? = null

    init {
        // Registered once for this singleton's lifetime, so icon changes arrive across map create
        // and destroy cycles; without a stored state they do nothing.
        locationIconResProvider.addOnLocationIconResChangedListener(this)
    }

    override fun onCarMapReady(carMap: CarMap) {
        super.onCarMapReady(carMap)

        val carMapDataDelegate = carMap.getMapLibreMapDataDelegate()
        carMapDataDelegate?.apply {
            locationIconResProvider.getLocationIcons().forEach { (iconId, iconRes) ->
                addImage(iconId, iconRes)
            }
            initSources(this)
            initLayers(this)
        }

        locationProvider.addLocationUpdateListener(this)

        // Draws the last known location at once instead of waiting for the first update.
        locationProvider.lastKnownLocation?.let { location ->
            moveLocation(location)
        }
    }

    private fun initLayers(carMapDataDelegate: MapLibreCarMapDataDelegate) {
        carMapDataDelegate.addLayerBelow(
            layer = CustomLocationComponentHelper.createIconLayer(
                "location-navigation-layer",
                "location-source"
            ),
            belowId = "warnings-in-skd_icons"
        )
        // Anchored on the icon layer added just before, so the accuracy layer sits beneath it; had
        // that layer been missing, the delegate would put this one on top instead.
        carMapDataDelegate.addLayerBelow(
            layer = CustomLocationComponentHelper.createAccuracyLayer(
                "accuracy-layer",
                "location-source"
            ),
            belowId = "location-navigation-layer"
        )
    }

    private fun initSources(carMapDataDelegate: MapLibreCarMapDataDelegate) {
        carMapDataDelegate.addSource(sourceId = "location-source")
    }

    override fun onCarMapDestroyed() {
        super.onCarMapDestroyed()

        locationProvider.removeLocationUpdateListener(this)

        // Clear last used state and stop animator
        lastUsedCustomLocationState = null
        // Goes through the setter, which cancels the running animation so it stops writing to a
        // destroyed map.
        locationAnimator = null
    }

    override fun onLocationUpdated(location: Location) {
        moveLocation(location)
    }

    override fun onLocationIconResChanged(iconRes: Int) {
        lastUsedCustomLocationState?.let { state ->
            updateSourceByState(state.copy(iconName = iconName))
        }
    }

    private fun moveLocation(
        location: Location,
    ) {
        // Resumes from the animator's last frame, so an interrupted move starts where the icon
        // visibly is; with no animator this becomes null.
        lastUsedCustomLocationState = locationAnimator?.animatedValue as? State
        locationAnimator?.removeAllUpdateListeners()
        locationAnimator?.cancel()
        val nextCustomLocationState =
            CustomLocationComponentHelper.createState(location, iconName, lastUsedCustomLocationState)

        // An unchanged target starts no animation; the old animator was already cancelled above.
        if (lastUsedCustomLocationState == nextCustomLocationState) return

        locationAnimator = CustomLocationComponentHelper.createAnimator(
            lastUsedCustomLocationState,
            nextCustomLocationState
        ) { state ->
            updateSourceByState(state)
        }
    }

    private fun updateSourceByState(state: State) {
        // Stored even when no data delegate is attached, so a later icon change can still redraw
        // it.
        lastUsedCustomLocationState = state
        carMapDataDelegate?.let { delegate ->
            val feature = CustomLocationComponentHelper.createFeature(
                context,
                state,
                iconName
            )

            val featureCollection =
                FeatureCollection.fromFeature(
                    feature
                )

            delegate.updateSource(
                sourceId = "location-source",
                featureCollection = featureCollection
            )
        }
    }

    private val iconName: String
        get() = locationIconResProvider.getIconName()
}
