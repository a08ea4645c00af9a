// Stands in for MapLibre's native renderer (libmaplibre), which cannot load under Robolectric:
// Robolectric shadows of the map's native peer (NativeMapView), its layers and sources. The map
// keeps the layers and sources put on it, a style URL counts as loaded at once (with no layers of
// its own), the camera is where it was last moved (points project about it by Web Mercator) and
// nothing drawn is found; a texture-mode map (the car's) gets no EGL. Tests list the shadows below in
// @Config(instrumentedPackages = ["org.maplibre.android"], shadows = [...]) (an annotation takes
// constants only) and call MapLibreStandIn.install() before the first MapView is created.
package com.ellavio.blitzerde.views

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import org.maplibre.android.LibraryLoader
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.renderer.MapRenderer
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.Source
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Geometry
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.Collections
import java.util.WeakHashMap
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

object MapLibreStandIn {
    /** What the map knows of a layer: its id, its source and the properties set on it. */
    class LayerData(val id: String, val sourceId: String) {
        val properties = mutableMapOf<String, Any?>()
        var filter: Array<Any?>? = null
    }

    /** What the map knows of a source: its id and the features last set on it. */
    class SourceData(val id: String) {
        var features: FeatureCollection? = null
    }

    internal val layers: MutableMap<Layer, LayerData> = Collections.synchronizedMap(WeakHashMap())
    internal val sources: MutableMap<Source, SourceData> = Collections.synchronizedMap(WeakHashMap())

    /** Replaces the native library loader and initialises MapLibre. */
    fun install(context: Context) {
        LibraryLoader.setLibraryLoader(object : LibraryLoader() {
            override fun load(name: String) = Unit
        })
        MapLibre.getInstance(context)
    }

    fun layerData(layer: Layer): LayerData? = layers[layer]
    fun sourceData(source: Source): SourceData? = sources[source]
}

/** The renderer's surface counts as created as soon as the renderer is, so the map initialises. */
@Implements(MapRenderer::class, isInAndroidSdk = false)
class ShadowMapRenderer {
    companion object {
        @JvmStatic
        @Implementation
        fun create(options: MapLibreMapOptions, context: Context, initCallback: Runnable): MapRenderer {
            val renderer = Shadow.directlyOn<MapRenderer, MapRenderer>(
                MapRenderer::class.java, "create",
                ClassParameter.from(MapLibreMapOptions::class.java, options),
                ClassParameter.from(Context::class.java, context),
                ClassParameter.from(Runnable::class.java, initCallback),
            )
            Handler(Looper.getMainLooper()).post(initCallback)
            return renderer
        }
    }
}

/**
 * The EGL of a texture-mode renderer's thread is never set up: the thread waits for a surface
 * texture that no TextureView gets here, and has nothing to clean up when it ends.
 */
@Implements(className = "org.maplibre.android.maps.renderer.textureview.GLTextureViewRenderThread\$EGLHolder", isInAndroidSdk = false)
class ShadowEGLHolder {
    @Implementation
    protected fun __constructor__(textureView: java.lang.ref.WeakReference<android.view.TextureView>, translucentSurface: Boolean) = Unit

    @Implementation
    protected fun cleanup() = Unit
}

@Implements(className = "org.maplibre.android.maps.NativeMapView", isInAndroidSdk = false)
class ShadowNativeMapView {
    @RealObject
    lateinit var realMap: Any

    private val layers = mutableListOf<Layer>()
    private val sources = mutableListOf<Source>()
    private var styleUri: String? = null
    private var styleJson: String? = null
    private var styleLoaded = false
    private var camera: CameraPosition = CameraPosition.Builder().target(LatLng(0.0, 0.0)).zoom(0.0).tilt(0.0).bearing(0.0).build()

    @Implementation
    fun setStyleUri(url: String) {
        styleUri = url
        loadStyle()
    }

    @Implementation
    fun getStyleUri(): String? = styleUri

    @Implementation
    fun setStyleJson(json: String) {
        styleJson = json
        loadStyle()
    }

    @Implementation
    fun getStyleJson(): String? = styleJson

    /** A new style starts empty and reports itself loaded on the next turn of the main looper. */
    private fun loadStyle() {
        styleLoaded = false
        layers.clear()
        sources.clear()
        Handler(Looper.getMainLooper()).post {
            styleLoaded = true
            realMap.javaClass.getDeclaredMethod("onDidFinishLoadingStyle").apply { isAccessible = true }.invoke(realMap)
        }
    }

    @Implementation
    fun isFullyLoaded(): Boolean = styleLoaded

    @Implementation
    fun getLayers(): List<Layer> = layers.toList()

    @Implementation
    fun getLayer(layerId: String): Layer? = layers.firstOrNull { it.id == layerId }

    @Implementation
    fun addLayer(layer: Layer) {
        layers.add(layer)
    }

    @Implementation
    fun addLayerBelow(layer: Layer, below: String) {
        val index = layers.indexOfFirst { it.id == below }
        if (index >= 0) layers.add(index, layer) else layers.add(layer)
    }

    @Implementation
    fun addLayerAbove(layer: Layer, above: String) {
        val index = layers.indexOfFirst { it.id == above }
        if (index >= 0) layers.add(index + 1, layer) else layers.add(layer)
    }

    @Implementation
    fun addLayerAt(layer: Layer, index: Int) {
        layers.add(index.coerceIn(0, layers.size), layer)
    }

    @Implementation
    fun removeLayer(layerId: String): Boolean = layers.removeAll { it.id == layerId }

    @Implementation
    fun removeLayer(layer: Layer): Boolean = layers.remove(layer)

    @Implementation
    fun removeLayerAt(index: Int): Boolean = index in layers.indices && layers.removeAt(index).let { true }

    @Implementation
    fun getSources(): List<Source> = sources.toList()

    @Implementation
    fun getSource(sourceId: String): Source? = sources.firstOrNull { it.id == sourceId }

    @Implementation
    fun addSource(source: Source) {
        sources.add(source)
    }

    @Implementation
    fun removeSource(sourceId: String): Boolean = sources.removeAll { it.id == sourceId }

    @Implementation
    fun removeSource(source: Source): Boolean = sources.remove(source)

    @Implementation
    fun getCameraPosition(): CameraPosition = camera

    @Implementation
    fun jumpTo(center: LatLng?, zoom: Double, pitch: Double, bearing: Double, padding: DoubleArray?) =
        moveCamera(center, zoom, pitch, bearing, padding)

    @Implementation
    fun easeTo(center: LatLng?, zoom: Double, bearing: Double, pitch: Double, padding: DoubleArray?, duration: Long, easing: Boolean) =
        moveCamera(center, zoom, pitch, bearing, padding)

    @Implementation
    fun flyTo(center: LatLng?, zoom: Double, bearing: Double, pitch: Double, padding: DoubleArray?, duration: Long) =
        moveCamera(center, zoom, pitch, bearing, padding)

    private fun moveCamera(center: LatLng?, zoom: Double, pitch: Double, bearing: Double, padding: DoubleArray?) {
        camera = CameraPosition.Builder(camera).apply {
            center?.let { target(it) }
            if (!zoom.isNaN()) zoom(zoom)
            if (!pitch.isNaN()) tilt(pitch)
            if (!bearing.isNaN()) bearing(bearing)
            padding?.let { padding(it) }
        }.build()
    }

    private var width = 0f
    private var height = 0f

    @Implementation
    protected fun nativeResizeView(width: Int, height: Int) {
        this.width = width.toFloat()
        this.height = height.toFloat()
    }

    private fun x(lng: Double) = (lng + 180) / 360
    private fun y(lat: Double) = Math.toRadians(lat).let { (1 - ln(tan(it) + 1 / cos(it)) / PI) / 2 }
    private val scale get() = 512 * 2.0.pow(camera.zoom)
    private val target get() = camera.target ?: LatLng(0.0, 0.0)

    /** Web Mercator (512-unit tiles) about the camera target, which sits in the middle of the view. */
    @Implementation
    protected fun nativePixelForLatLng(lat: Double, lng: Double): PointF = PointF(
        (width / 2 + (x(lng) - x(target.longitude)) * scale).toFloat(),
        (height / 2 + (y(lat) - y(target.latitude)) * scale).toFloat(),
    )

    @Implementation
    protected fun nativeLatLngForPixel(px: Float, py: Float): LatLng {
        val x = x(target.longitude) + (px - width / 2) / scale
        val y = y(target.latitude) + (py - height / 2) / scale
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * y)))), x * 360 - 180)
    }

    /** Nothing is drawn, so no features are found. */
    @Implementation
    protected fun nativeQueryRenderedFeaturesForBox(
        left: Float, top: Float, right: Float, bottom: Float, layerIds: Array<String>?, filter: Array<Any>?,
    ): Array<Feature> = emptyArray()

    @Implementation
    fun getZoom(): Double = camera.zoom

    @Implementation
    fun getBearing(): Double = camera.bearing

    @Implementation
    fun getPitch(): Double = camera.tilt
}

/** Ids, sources and properties of the layers, kept by [MapLibreStandIn]. */
@Implements(Layer::class, isInAndroidSdk = false)
open class ShadowLayer {
    @RealObject
    lateinit var realLayer: Layer

    protected fun data() = MapLibreStandIn.layers[realLayer]

    @Implementation
    protected fun nativeGetId(): String? = data()?.id

    @Implementation
    protected fun nativeGetSourceId(): String? = data()?.sourceId

    @Implementation
    protected fun nativeGetVisibility(): Any? = data()?.properties?.get("visibility") ?: "visible"

    @Implementation
    protected fun nativeSetLayoutProperty(name: String, value: Any?) {
        data()?.properties?.put(name, value)
    }

    @Implementation
    protected fun nativeSetPaintProperty(name: String, value: Any?) {
        data()?.properties?.put(name, value)
    }

    @Implementation
    protected fun nativeSetFilter(filter: Array<Any?>) {
        data()?.filter = filter
    }

    protected fun register(layerId: String, sourceId: String) {
        MapLibreStandIn.layers[realLayer] = MapLibreStandIn.LayerData(layerId, sourceId)
    }
}

@Implements(SymbolLayer::class, isInAndroidSdk = false)
class ShadowSymbolLayer : ShadowLayer() {
    @Implementation
    protected fun initialize(layerId: String, sourceId: String) = register(layerId, sourceId)
}

@Implements(LineLayer::class, isInAndroidSdk = false)
class ShadowLineLayer : ShadowLayer() {
    @Implementation
    protected fun initialize(layerId: String, sourceId: String) = register(layerId, sourceId)
}

@Implements(CircleLayer::class, isInAndroidSdk = false)
class ShadowCircleLayer : ShadowLayer() {
    @Implementation
    protected fun initialize(layerId: String, sourceId: String) = register(layerId, sourceId)
}

@Implements(FillLayer::class, isInAndroidSdk = false)
class ShadowFillLayer : ShadowLayer() {
    @Implementation
    protected fun initialize(layerId: String, sourceId: String) = register(layerId, sourceId)
}

/** Ids of the sources, kept by [MapLibreStandIn]. */
@Implements(Source::class, isInAndroidSdk = false)
open class ShadowSource {
    @RealObject
    lateinit var realSource: Source

    protected fun data() = MapLibreStandIn.sources[realSource]

    @Implementation
    protected fun nativeGetId(): String? = data()?.id
}

/** GeoJSON sources keep the features set on them. */
@Implements(GeoJsonSource::class, isInAndroidSdk = false)
class ShadowGeoJsonSource : ShadowSource() {
    @Implementation
    protected fun initialize(layerId: String, options: Any?) {
        MapLibreStandIn.sources[realSource] = MapLibreStandIn.SourceData(layerId)
    }

    @Implementation
    protected fun nativeSetFeatureCollection(features: FeatureCollection) {
        data()?.features = features
    }

    @Implementation
    protected fun nativeSetFeature(feature: Feature) {
        data()?.features = FeatureCollection.fromFeature(feature)
    }

    @Implementation
    protected fun nativeSetGeometry(geometry: Geometry) {
        data()?.features = FeatureCollection.fromFeature(Feature.fromGeometry(geometry))
    }

    @Implementation
    protected fun nativeSetGeoJsonString(json: String) {
        data()?.features = FeatureCollection.fromJson(json)
    }
}
