/*
 * A no-argument callback for scroll gestures on the map.
 */
package com.ellavio.blitzerde.androidauto.core.map

interface OnMapScrollListener {
    fun onScroll()
}
