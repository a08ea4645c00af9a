/*
 * Contract for refreshing, hiding and restoring visibility of a style's map layers.
 */
package net.ixdavel.blitzerde.map.layer

import com.mapbox.mapboxsdk.maps.Style

interface LayerVisibilityHandler {
    fun updateVisibility(style: Style)
    fun hide(style: Style)
    fun show(style: Style)
}
