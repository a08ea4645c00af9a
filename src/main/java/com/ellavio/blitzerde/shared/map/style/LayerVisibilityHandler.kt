/*
 * Controls map layer visibility through an attachable StyleDelegate, including hiding and
 * restoring warning layers.
 */
package com.ellavio.blitzerde.shared.map.style

interface LayerVisibilityHandler {
    var styleDelegate: StyleDelegate?
    fun updateVisibility()
    fun hideAllWarningLayers()
    fun showAllWarningLayers()
}
