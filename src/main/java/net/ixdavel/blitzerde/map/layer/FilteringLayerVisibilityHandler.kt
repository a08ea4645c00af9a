/*
 * Switches Mapbox style layers on and off from user preferences, a warning-type filter and camera
 * tracking, and limits tile warning icons with a filter expression. updateVisibility sets the
 * traffic, building, road-closure, alert-line and tile-icon layers, then reapplies the icon
 * filter. hide records each warning or closure layer's current visibility in previousState and
 * hides it. show restores those records and clears them. The showAllLayers flag ties the three
 * together: updateVisibility does nothing between hide and show, and repeated hide or show calls
 * have no effect.
 */
package net.ixdavel.blitzerde.map.layer

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.map.MapboxUtils
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent

class FilteringLayerVisibilityHandler(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val filterProvider: FilterProvider,
    private val cameraComponent: CameraComponent
) : LayerVisibilityHandler {

    companion object {
        /**
         * Feature properties that the filter expressions read from each tile warning: the cell the
         * warning belongs to and its warning type name.
         */
        private const val CELL_ID = "cellId"
        private const val TYPE = "type"
    }

    // Keep track of which layers were visible and which were not visible
    // to preserve this state when hiding and showing layers
    private val previousState: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * False from hide until the next show, so that a refresh cannot reveal layers that hide
     * switched off.
     */
    private var showAllLayers: Boolean = true

    override fun updateVisibility(style: Style) {
        if (!showAllLayers) {
            GMLog.d("All layers hidden - cannot refresh visibility")
            return
        }

        GMLog.d("Updating layer visibility: ${filterProvider.filter}")

        // Each of these two layers is looked up by a fixed id, and ?. skips it when the style does
        // not contain it.
        style.getLayer("ixdavel-traffic-layer")
            ?.setProperties(getVisibility(R.string.key_settings_view_show_traffic))

        style.getLayer("building")
            ?.setProperties(getVisibility(R.string.key_settings_view_map_show_buildings))

        // Closure layers are matched by an id containing the RoadClosed class's simple name, and
        // they are shown only when the filter enables that type.
        val visibility = getVisibility(showClosures)
        style.layers.filter { layer -> layer.id.contains(roadClosedKey) }
            .forEach { layer -> layer.setProperties(visibility) }

        val alertVisibility = getVisibility(showWarningLines)
        MapboxUtils.getMatchingLayerIds(style, "warnings-in-skd_alert-lines")
            .forEach { id ->
                style.getLayer(id)
                    ?.setProperties(alertVisibility)
            }

        // Tile warning icons are hidden whenever hideTileWarnings is true, so the icon visibility
        // is its negation.
        val iconVisibility = getVisibility(!hideTileWarnings)
        WarningLayerHelper.getWarningIconLayers(style).forEach { layer ->
            layer.setProperties(iconVisibility)
        }

        // The filter is reapplied on every update, even while the icons are hidden, so it reflects
        // the current partitions and filter settings.
        applyRemoteWarningLayerFilter(style)
    }

    private fun applyRemoteWarningLayerFilter(style: Style) {
        WarningLayerHelper.getWarningIconLayers(style).forEach { layer ->
            (layer as? SymbolLayer)?.setFilter(filter)
        }
    }

    /**
     * A feature passes only if it is outside every loaded partition cell and its type is enabled.
     */
    private val filter: Expression
        get() = Expression.all(trackWarningFilter, typeActiveFilter)

    // Hides tile warnings in cells whose partitions are already loaded
    private val trackWarningFilter: Expression
        get() {
            // With loaded partitions A and B, this builds not(any(cellId == A, cellId == B)).
            return Expression.not(
                Expression.any(
                    *blitzerdeSdk.partitionRepository.data
                        .map { partition ->
                            Expression.eq(
                                Expression.get(CELL_ID),
                                Expression.literal(partition.id)
                            )
                        }
                        .toTypedArray()
                )
            )
        }

    private val typeActiveFilter: Expression
        get() = Expression.any(
            *enabledWarnings.mapNotNull { value ->
                Expression.eq(
                    Expression.get(TYPE),
                    Expression.literal(value)
                )
            }.toTypedArray()
        )

    private val enabledWarnings: List<String>
        get() {
            val enabledTypes = arrayListOf<String>()

            // Only entries whose value is true count. A key containing "SectionControl" expands to
            // the start, end and middle-point type names. For example, {RoadClosed: true,
            // SectionControl: true, Foo: false} yields [RoadClosed, SectionControlStart,
            // SectionControlEnd, SectionControlMiddlePoint].
            filterProvider.filter
                .filter { (_, value) -> value }
                .forEach { (key, _) ->
                    if (key.contains("SectionControl")) {
                        enabledTypes.add(Warning.Type.SectionControlStart::class.java.simpleName)
                        enabledTypes.add(Warning.Type.SectionControlEnd::class.java.simpleName)
                        enabledTypes.add("SectionControlMiddlePoint")
                    } else {
                        enabledTypes.add(key)
                    }
                }

            return enabledTypes
        }

    private val showWarningLines: Boolean
        get() = PreferenceDelegate.getBoolean(
            R.string.key_settings_debug_show_warning_lines,
            defaultValue = false
        )

    private val showClosures: Boolean
        get() {
            // A missing entry counts as disabled, so the closure layers are hidden.
            return filterProvider.filter[roadClosedKey] ?: false
        }

    private val roadClosedKey: String
        get() = Warning.Type.RoadClosed::class.java.simpleName

    private val hideTileWarnings: Boolean
        get() {
            val hideInSettings = PreferenceDelegate.getBoolean(
                key = R.string.key_settings_debug_hide_tile_server_warnings,
                defaultValue = false
            )
            val hideWarnings = PreferenceDelegate.getBoolean(
                key = R.string.key_settings_show_tile_server_warnings_always,
                defaultValue = false
            ).not()
            // Hidden when the debug setting is on, or when "always show" is off and camera
            // tracking is active. For example, with the debug setting off, "always show" off and
            // tracking on, the result is true; with tracking off, it is false.
            return hideInSettings || (hideWarnings && cameraComponent.cameraTrackingActive)
        }

    override fun hide(style: Style) {
        if (showAllLayers) {
            GMLog.d("Hide all layers")

            showAllLayers = false

            // Ids are collected from the alert-line, icon, tile-warning and road-closure layer
            // groups.
            val layers = mutableListOf<String>().apply {
                addAll(MapboxUtils.getMatchingLayerIds(style, "warnings-in-skd_alert-lines"))
                addAll(MapboxUtils.getMatchingLayerIds(style, "warnings-in-skd_icons"))
                addAll(WarningLayerHelper.getWarningIconLayers(style).map { it.id })
                addAll(MapboxUtils.getMatchingLayerIds(style, roadClosedKey))
            }

            GMLog.d("Hiding layers [${layers.joinToString(", ")}]")

            layers.forEach { id ->
                val layer: Layer? = style.getLayer(id)
                if (layer != null) {
                    // A layer counts as visible only if its visibility is exactly VISIBLE, so any
                    // other value is restored as hidden.
                    val visible = layer.visibility.value == Property.VISIBLE
                    previousState[id] = visible
                    layer.setProperties(getVisibility(false))
                }
            }
        }
    }

    override fun show(style: Style) {
        if (!showAllLayers) {
            GMLog.d("Showing all layers")

            showAllLayers = true
            // Layers removed from the style since hide are skipped. Clearing afterwards lets the
            // next hide start with an empty record.
            previousState.forEach { (layerId, visible) ->
                val layer = style.getLayer(layerId)
                if (layer != null) {
                    layer.setProperties(getVisibility(visible))
                }
            }
            previousState.clear()
        }
    }

    /**
     * Reads a preference by resource key, defaulting to false, so the layer stays hidden until the
     * setting is turned on.
     */
    private fun getVisibility(settingsKey: Int): PropertyValue<String> {
        return getVisibility(PreferenceDelegate.getBoolean(settingsKey, false))
    }

    private fun getVisibility(visible: Boolean): PropertyValue<String> {
        return PropertyFactory.visibility(if (visible) Property.VISIBLE else Property.NONE)
    }
}
