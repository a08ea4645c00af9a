/*
 * Base for map overlays that reach the map only through a nullable MapboxMapDelegate. onAttach
 * stores the context and the delegate. Before that, and after onDetach nulls the delegate, the
 * source, layer and image calls do nothing. onDetach calls the subclass's clear before dropping
 * the delegate, so clearing can still reach the map. onResume and onPause switch the active flag.
 */
package net.ixdavel.blitzerde.map.handler

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.map.handler.delegate.MapboxMapDelegate
import net.ixdavel.multiplatform.core.model.LatLng

abstract class MapHandler {

    protected var mapboxMapDelegate: MapboxMapDelegate? = null
    /**
     * Set only by onAttach. Adding an image by drawable resource before attaching throws, because
     * that path reads this field.
     */
    protected lateinit var context: Context

    // Only active while resumed and attached to a context
    var active: Boolean = false
        get() = field && this::context.isInitialized
        /**
         * Reports true only when resumed and after onAttach has set the context.
         */
        private set

    open fun onAttach(context: Context, mapboxMapDelegate: MapboxMapDelegate) {
        this.context = context
        this.mapboxMapDelegate = mapboxMapDelegate
    }

    open fun onDetach() {
        // Clear runs first while the delegate is still present; reversing these lines would turn
        // the cleanup into a no-op.
        clear()
        mapboxMapDelegate = null
    }

    fun addSource(sourceId: String, sourceOptions: GeoJsonOptions? = null) {
        // Null options select the delegate's overload that takes no options.
        if (sourceOptions == null) {
            mapboxMapDelegate?.addSource(sourceId)
        } else {
            mapboxMapDelegate?.addSource(sourceId, sourceOptions)
        }
    }

    protected fun updateSource(sourceId: String, feature: Feature): Boolean {
        // Wraps a single feature so it replaces the whole source content through the collection
        // overload.
        val featureCollection = FeatureCollection.fromFeature(feature)
        return updateSource(sourceId, featureCollection)
    }

    protected open fun updateSource(sourceId: String, featureCollection: FeatureCollection): Boolean {
        // Returns false when no delegate is attached.
        return mapboxMapDelegate?.updateSource(sourceId, featureCollection) ?: false
    }

    protected open fun clearSource(sourceId: String) {
        mapboxMapDelegate?.clearSource(sourceId)
    }

    fun addLayerAbove(layer: Layer, aboveId: String) {
        mapboxMapDelegate?.addLayerAbove(layer, aboveId)
    }

    fun addLayerBelow(layer: Layer, belowId: String) {
        mapboxMapDelegate?.addLayerBelow(layer, belowId)
    }

    fun addImage(id: String, @DrawableRes drawableRes: Int) {
        // A resource that cannot be turned into a bitmap is skipped without registering anything.
        val image = ResourceUtils.getBitmapFromDrawableResource(context, drawableRes)
        if (image != null) {
            addImage(id, image)
        }
    }

    fun addImage(id: String, image: Bitmap) {
        mapboxMapDelegate?.addImage(id, image)
    }

    abstract fun clear()

    /**
     * GeoJSON points take longitude first, so the order is swapped from LatLng.
     */
    protected fun LatLng.toPoint(): Point {
        return Point.fromLngLat(longitude, latitude)
    }

    protected fun List<LatLng>.toLineString(): LineString {
        return LineString.fromLngLats(this.map { it.toPoint() })
    }

    open fun onResume() {
        active = true
    }

    open fun onPause() {
        active = false
    }
}
