/*
 * Base for objects that place data on a MapLibre map through a delegate. onAttach stores the
 * context and delegate, and onResume and onPause toggle the resumed flag. onDetach runs the
 * subclass clear and then drops the delegate. The source, layer and image helpers forward to the
 * delegate and do nothing while it is null.
 */
package com.ellavio.blitzerde.map.data

import android.content.Context
import android.graphics.Bitmap
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.sources.GeoJsonOptions
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection

abstract class MapDataHandler {

    protected lateinit var context: Context
    protected var mapLibreMapDataDelegate: MapLibreMapDataDelegate? = null
    /**
     * Runs on the main thread. The SupervisorJob keeps a failing launched job from cancelling its
     * siblings.
     */
    protected val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * True only after onAttach and between onResume and onPause. The context stays set after
     * onDetach.
     */
    val active: Boolean
        get() = resumed && ::context.isInitialized

    private var resumed = false

    open fun onAttach(context: Context, mapLibreMapDataDelegate: MapLibreMapDataDelegate) {
        this.context = context
        this.mapLibreMapDataDelegate = mapLibreMapDataDelegate
    }

    open fun onResume() {
        resumed = true
    }

    open fun onPause() {
        resumed = false
    }

    open fun onDetach() {
        // clear runs while the delegate is still set, so subclasses can still empty their sources
        // through it.
        clear()
        mapLibreMapDataDelegate = null
    }

    fun addSource(sourceId: String, sourceOptions: GeoJsonOptions? = null) {
        // Null options select the delegate's overload without options.
        if (sourceOptions == null) {
            mapLibreMapDataDelegate?.addSource(sourceId)
        } else {
            mapLibreMapDataDelegate?.addSource(sourceId, sourceOptions)
        }
    }

    /**
     * Wraps one feature in a collection and passes it through the overridable overload, which
     * subclasses may intercept.
     */
    protected fun updateSource(sourceId: String, feature: Feature) {
        updateSource(
            sourceId,
            FeatureCollection.fromFeature(feature)
        )
    }

    protected open fun updateSource(sourceId: String, featureCollection: FeatureCollection) {
        mapLibreMapDataDelegate?.updateSource(sourceId, featureCollection)
    }

    protected open fun clearSource(sourceId: String) {
        mapLibreMapDataDelegate?.clearSource(sourceId)
    }

    fun addLayerAbove(layer: Layer, aboveId: String) {
        mapLibreMapDataDelegate?.addLayerAbove(layer, aboveId)
    }

    fun addLayerBelow(layer: Layer, belowId: String) {
        mapLibreMapDataDelegate?.addLayerBelow(layer, belowId)
    }

    fun addImage(id: String, drawableRes: Int) {
        // Reads the lateinit context, so calling this before onAttach throws. A null bitmap adds
        // nothing.
        ResourceUtils.getBitmap(context, drawableRes)?.let {
            addImage(id, it)
        }
    }

    fun addImage(id: String, image: Bitmap) {
        mapLibreMapDataDelegate?.addImage(id, image)
    }

    abstract fun clear()
}
