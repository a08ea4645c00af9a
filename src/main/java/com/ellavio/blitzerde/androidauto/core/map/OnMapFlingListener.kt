/*
 * A no-argument callback for fling gestures on the map.
 */
package com.ellavio.blitzerde.androidauto.core.map

interface OnMapFlingListener {
    fun onFling()
}
