/*
 * Keeps a MapLibre GeoJSON source in step with the repository's activities and draws their
 * triggers and positions as debug geometry. Once constructed, the singleton collects the
 * activities flow and listens to the show-triggers preference, and every change calls updateMap.
 * onAttach must run before anything is drawn: it stores the map, registers an image, the source
 * and three layers on the current style, then fills the source once. Until then, or whenever the
 * style lacks the source, updateMap does nothing.
 */
package de.valsavik.infotainment.ui.map

import android.content.Context

import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.launchAndCollect

import dagger.hilt.android.qualifiers.ApplicationContext

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.Activity
import de.valsavik.infotainment.core.model.Trigger
import de.valsavik.infotainment.ui.R

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.MainScope

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression.bool
import org.maplibre.android.style.expressions.Expression.eq
import org.maplibre.android.style.expressions.Expression.get
import org.maplibre.android.style.expressions.Expression.literal
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory.fillColor
import org.maplibre.android.style.layers.PropertyFactory.fillOpacity
import org.maplibre.android.style.layers.PropertyFactory.lineCap
import org.maplibre.android.style.layers.PropertyFactory.lineColor
import org.maplibre.android.style.layers.PropertyFactory.lineJoin
import org.maplibre.android.style.layers.PropertyFactory.lineWidth
import org.maplibre.android.style.layers.PropertyFactory.textAllowOverlap
import org.maplibre.android.style.layers.PropertyFactory.textAnchor
import org.maplibre.android.style.layers.PropertyFactory.textColor
import org.maplibre.android.style.layers.PropertyFactory.textField
import org.maplibre.android.style.layers.PropertyFactory.textHaloColor
import org.maplibre.android.style.layers.PropertyFactory.textHaloWidth
import org.maplibre.android.style.layers.PropertyFactory.textOffset
import org.maplibre.android.style.layers.PropertyFactory.textSize
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import org.maplibre.turf.TurfTransformation

/**
 * All three layers read the one source and split its features through filters and property
 * lookups.
 */
private const val ACTIVITY_LAYER = "activity-symbol-layer"
private const val POINT_TRIGGER_LAYER = "activity-point-layer"
private const val ACTIVITY_SOURCE = "activity-source"
private const val ACTIVITY_ICON = "activity-icon"
private const val LINE_TRIGGER_LAYER = "activity-line-layer"

@Singleton
class InfotainmentMapLayer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val infotainmentComponent: InfotainmentComponent
) {
    /**
     * MainScope runs on the main thread, so updateMap and its style calls run there too.
     */
    private val scope = MainScope()

    private var mapLibreMap: MapLibreMap? = null

    private fun getStyle(): Style? = mapLibreMap?.style

    /**
     * The flow passes each new list straight in, while the preference listener relies on
     * updateMap's default argument to read the current activities.
     */
    init {
        scope.launchAndCollect(infotainmentComponent.activityRepository.activities) {
            updateMap(it)
        }
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_debug_infotainment_show_triggers) {
            updateMap()
        }
    }

    fun onAttach(mapLibreMap: MapLibreMap) {
        this.mapLibreMap = mapLibreMap

        // When no bitmap is returned, no image is registered, but the source and layers are still
        // added.
        val markerIcon = ResourceUtils.getBitmap(context, R.drawable.ic_destination_pin)
        markerIcon?.let { getStyle()?.addImage(ACTIVITY_ICON, it) }
        getStyle()?.addSource(GeoJsonSource(ACTIVITY_SOURCE))

        // Inserted below the style's existing layer with this ID, so that layer draws on top;
        // having no filter, it draws both the trigger lines and the outlines of the point-trigger
        // circles.
        getStyle()?.addLayerBelow(
            LineLayer(LINE_TRIGGER_LAYER, ACTIVITY_SOURCE)
                .withProperties(
                    lineColor(get("color")),
                    lineWidth(3f),
                    lineCap(Property.LINE_CAP_ROUND),
                    lineJoin(Property.LINE_JOIN_ROUND)
                ),
            "warnings-in-skd_icons"
        )

        // Only features tagged as point triggers, which are the circle polygons, get a fill, and
        // at 10% opacity the map stays visible underneath.
        getStyle()?.addLayerBelow(
            FillLayer(POINT_TRIGGER_LAYER, ACTIVITY_SOURCE)
                .withProperties(
                    fillColor(get("color")),
                    fillOpacity(0.1f)
                )
                .apply {
                    setFilter(eq(literal("point"), get("triggerType")))
                },
            "warnings-in-skd_icons"
        )

        // Added above every other layer; it draws only activity markers as two-line labels below
        // each point and allows them to overlap.
        getStyle()?.addLayer(
            SymbolLayer(ACTIVITY_LAYER, ACTIVITY_SOURCE)
                .withProperties(
                    textHaloColor("#000000"),
                    textColor("#ffffff"),
                    textHaloWidth(1f),
                    textSize(12f),
                    textAnchor("top"),
                    textOffset(arrayOf(0f, 1f)),
                    textAllowOverlap(true),
                    textField(get("title"))
                )
                .apply {
                    setFilter(bool(get("isActivity")))
                }
        )

        updateMap()
    }

    /**
     * The default reads the repository's current value, which lets onAttach and the preference
     * listener redraw without being handed a list.
     */
    fun updateMap(activities: List<Activity> = infotainmentComponent.activityRepository.activities.value) {
        getStyle()?.getSourceAs<GeoJsonSource>(ACTIVITY_SOURCE)?.let { source ->
            var showTriggerGeofences =
                PreferenceDelegate.getBoolean(R.string.key_settings_debug_infotainment_show_triggers)

            // Clearing to an empty collection removes geometry drawn earlier, and with the
            // preference off the activity labels disappear as well.
            if (!showTriggerGeofences) {
                source.setGeoJson(FeatureCollection.fromFeatures(emptyList()))
                return
            }

            // Each activity's triggers become features: a line becomes a LineString, and a point
            // becomes a 64-vertex circle polygon of radiusMeters. Other trigger types yield null.
            val features = activities.map { activity ->
                activity.trigger.map { trigger ->
                    when(trigger) {
                        is Trigger.Line -> {
                            // GeoJSON takes longitude first, so each coordinate is passed in
                            // reversed order.
                            Feature.fromGeometry(
                                LineString.fromLngLats(trigger.line.map { lng ->
                                    Point.fromLngLat(
                                        lng.longitude,
                                        lng.latitude
                                    )
                                })
                            ).also {
                                // Colouring by activity ID makes every trigger and label of one
                                // activity share a colour.
                                it.addStringProperty("color", IdColor.hex(activity.id))
                            }
                        }
                        is Trigger.Point -> {
                            Feature.fromGeometry(
                                TurfTransformation.circle(
                                    Point.fromLngLat(
                                        trigger.latLng.longitude,
                                        trigger.latLng.latitude
                                    ),
                                    trigger.radiusMeters,
                                    64,
                                    "meters"
                                )
                            ).also {
                                it.addStringProperty("color", IdColor.hex(activity.id))
                                // Only point triggers get this tag, so the fill layer's filter
                                // ignores line features.
                                it.addStringProperty("triggerType", "point")
                            }
                        }
                        else -> null
                    }
                }
            }.flatten().toMutableList()

            // Activities without a position get no label feature.
            activities.forEach { activity ->
                val coord = activity.latLng ?: return@forEach
                val feature = Feature.fromGeometry(Point.fromLngLat(coord.longitude, coord.latitude)).apply {
                    addStringProperty("color", IdColor.hex(activity.id))
                    addBooleanProperty("isActivity", true)
                    // The label shows the ID, with the channel ID in brackets on the next line.
                    addStringProperty("title", "${activity.id}\n[${activity.channelId}]")
                }
                features.add(feature)
            }

            // Every update replaces the source's entire contents rather than patching individual
            // features.
            source.setGeoJson(FeatureCollection.fromFeatures(features))
        }
    }
}
