/*
 * Drives a MapLibre LocationComponent from locations handed to MapLibreLocationEngine instead of
 * from device positioning. init must run first with the map's component and style. It activates
 * the component using the engine and the current options. Until then, setIconImage only stores the
 * icon, and enable and disable do nothing, because all three check activation. updateLocation
 * always goes straight to the engine.
 */
package com.ellavio.blitzerde.shared.map.location.maplibre

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.location.LocationComponentDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import net.ixdavel.blitzerde.model.Location
import org.maplibre.android.location.LocationComponent
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.LocationComponentOptions
import org.maplibre.android.maps.Style

class MapLibreLocationComponentDelegate @Inject constructor(
    @param:ApplicationContext
    private val context: Context,

    private val locationEngine: MapLibreLocationEngine
) : LocationComponentDelegate {

    private var locationComponent: LocationComponent? = null

    private var layerAboveId: String = "warnings-in-skd_alert-lines"
    private var iconResource = R.drawable.ic_location_free_drive

    /**
     * Rebuilt on every read so it reflects the current iconResource and layerAboveId. An accuracy
     * alpha of 0 hides the accuracy circle, and stale-state styling is off.
     */
    private val locationComponentOptions: LocationComponentOptions
        get() = LocationComponentOptions.builder(context)
            .layerAbove(layerAboveId)
            .enableStaleState(false)
            .foregroundDrawable(iconResource)
            .accuracyAlpha(0f)
            .maxZoomIconScale(1.3f)
            .elevation(0f)
            .build()

    /**
     * False before init runs, because locationComponent is still null.
     */
    private val locationComponentActive
        get() = locationComponent?.isLocationComponentActivated ?: false

    fun init(locationComponent: LocationComponent, style: Style) {
        this.locationComponent = locationComponent

        // Activation happens only once. If the passed component is already active, its existing
        // engine and options stay unchanged.
        if (!locationComponentActive) this.locationComponent?.activateLocationComponent(
            LocationComponentActivationOptions.builder(context, style)
                .locationEngine(locationEngine)
                .locationComponentOptions(locationComponentOptions)
                .build()
        )
    }

    /**
     * The icon is stored even while inactive, so a later init activates the component with it.
     */
    override fun setIconImage(iconResource: Int) {
        this.iconResource = iconResource

        if (locationComponentActive) {
            locationComponent?.applyStyle(locationComponentOptions)
        }
    }

    override fun enable() {
        if (locationComponentActive) {
            try {
                locationComponent?.isLocationComponentEnabled = true
            } catch (e: Exception) {
                AppLogger.e(e)
            }

            // After enabling, the engine's last stored location, if there is one, is handed back
            // to the engine.
            locationEngine.location?.also(locationEngine::updateLocation)
        }
    }

    override fun disable() {
        if (locationComponentActive) {
            try {
                locationComponent?.isLocationComponentEnabled = false
            } catch (e: Exception) {
                AppLogger.e { e.toString() }
            }
        }
    }

    /**
     * This only stores the location. The map sees it on the engine's next periodic push.
     */
    override fun updateLocation(location: Location) {
        locationEngine.updateLocation(location)
    }
}
