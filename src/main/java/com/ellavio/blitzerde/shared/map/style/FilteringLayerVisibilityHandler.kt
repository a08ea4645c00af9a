/*
 * Decides which map style layers are visible from user preferences and the warning filter, and
 * applies the result through a StyleDelegate. Attaching a delegate subscribes to partition
 * updates, and each update reapplies visibility on the main thread. Hiding all warning layers
 * records their visibility and blocks refreshes. Showing them again replays that record, so hide
 * and show calls are expected to alternate.
 */
package com.ellavio.blitzerde.shared.map.style

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.expression.ExpressionProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning

class FilteringLayerVisibilityHandler(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val filterProvider: FilterProvider,
    private val expressionProvider: ExpressionProvider,
    private val scope: CoroutineScope,
) : LayerVisibilityHandler, BaseRepository.Listener<Partition> {

    /**
     * False between hideAllWarningLayers and showAllWarningLayers; while false, updateVisibility
     * does nothing, so preference changes wait until the layers are shown again.
     */
    private var showAllLayers = true

    /**
     * Maps each layer id to its visibility just before the last hide; filled once per hide because
     * a repeated hide is skipped, and emptied on show.
     */
    private val previousState = mutableMapOf<String, Boolean>()

    override var styleDelegate: StyleDelegate? = null
        set(value) {
            field = value
            // A non-null delegate registers this handler for partition updates and null
            // unregisters it, so clearing the delegate stops further refreshes.
            if (value != null) {
                blitzerdeSdk.partitionRepository.addListener(this)
            } else {
                blitzerdeSdk.partitionRepository.removeListener(this)
            }
        }

    /**
     * The simple class name is both the key in the filter map and a substring matched against
     * layer ids; an absent key keeps closures hidden.
     */
    private val roadClosedKey = Warning.Type.RoadClosed::class.java.simpleName
    private val showClosures: Boolean
        get() = filterProvider.getFilter()[roadClosedKey] ?: false

    private val showWarningLines: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_warning_lines)

    override fun updateVisibility() {
        if (!showAllLayers) {
            AppLogger.d { "All layers hidden - cannot refresh visibility" }
            return
        }

        styleDelegate?.setVisibility(
            TRAFFIC_LAYER,
            PreferenceDelegate.getBoolean(R.string.key_settings_show_traffic)
        )
        styleDelegate?.setVisibility(
            BUILDING_LAYER,
            PreferenceDelegate.getBoolean(R.string.key_settings_show_buildings)
        )
        styleDelegate?.setVisibility(
            TOURISTIC_SITE_LAYER_ID,
            PreferenceDelegate.getBoolean(R.string.key_settings_show_tourist_info)
        )
        styleDelegate?.setVisibility(
            TOURISTIC_SITE_SHIELDS_LAYER_ID,
            PreferenceDelegate.getBoolean(R.string.key_settings_show_tourist_info)
        )
        styleDelegate?.setVisibility(
            TOURISTIC_INFO_LAYER_ID,
            PreferenceDelegate.getBoolean(R.string.key_settings_show_tourist_info)
        )
        styleDelegate?.setVisibility(
            WARNINGS_SHIELDS_BETA_ICONS_LAYER_ID,
            PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_beta_warnings)
        )
        styleDelegate?.setVisibility(
            WARNINGS_ICONS_BETA_ICONS_LAYER_ID,
            PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_beta_warnings)
        )

        // Read once from the current style; with no delegate this is empty and the substring
        // passes below do nothing.
        val layers = styleDelegate?.layerIds ?: emptyList()

        getMatchingLayerIds(layers, roadClosedKey).forEach { styleDelegate?.setVisibility(it, showClosures) }
        getMatchingLayerIds(layers, WARNINGS_LINES_LAYER_ID).forEach { styleDelegate?.setVisibility(it, showWarningLines) }

        // Matched by substring, so the beta-only ids, which also contain this prefix, get the
        // filter too after their visibility was set above.
        getMatchingLayerIds(layers, WARNINGS_IN_TILES_PREFIX).forEach {
            styleDelegate?.setSymbolLayerFilter(it, expressionProvider.getFilter())
        }
    }

    override fun hideAllWarningLayers() {
        if (showAllLayers) {
            AppLogger.d { "Hide all layers" }
            showAllLayers = false

            val layers = styleDelegate?.layerIds ?: emptyList()
            val targets = mutableListOf<String>().apply {
                addAll(getMatchingLayerIds(layers, WARNINGS_LINES_LAYER_ID))
                addAll(getMatchingLayerIds(layers, WARNINGS_ICONS_LAYER_ID))
                addAll(getMatchingLayerIds(layers, WARNINGS_IN_TILES_PREFIX))
                addAll(getMatchingLayerIds(layers, roadClosedKey))
            }

            // Visibility is recorded before it is forced off, so showing restores layers that were
            // already hidden as hidden; with no delegate it records false.
            targets.forEach {
                previousState[it] = styleDelegate?.isVisible(it) ?: false
                styleDelegate?.setVisibility(it, false)
            }
        }
    }

    override fun showAllWarningLayers() {
        if (!showAllLayers) {
            AppLogger.d { "Showing all layers" }
            showAllLayers = true

            previousState.forEach { (id, visible) ->
                styleDelegate?.setVisibility(id, visible)
            }
            // Cleared so the next hide starts from a fresh record.
            previousState.clear()
        }
    }

    /**
     * Case-sensitive substring test that keeps the style's layer order; for example, the query
     * "building" matches both "building" and "building-3d".
     */
    private fun getMatchingLayerIds(layerIds: List<String>, query: String): List<String> =
        layerIds.filter { it.contains(query) }

    override fun onRepositoryUpdated(data: List<Partition>) {
        // The partition list is ignored; style changes are posted to Dispatchers.Main whatever
        // thread calls this.
        scope.launch(Dispatchers.Main) {
            updateVisibility()
        }
    }
}
