/*
 * A no-argument callback for scale gestures on the map.
 */
package com.ellavio.blitzerde.androidauto.core.map

interface OnMapScaleListener {
    fun onScale()
}
