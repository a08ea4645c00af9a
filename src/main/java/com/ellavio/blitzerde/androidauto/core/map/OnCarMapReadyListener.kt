/*
 * A callback that receives the CarMap instance once it is ready.
 */
package com.ellavio.blitzerde.androidauto.core.map

interface OnCarMapReadyListener {
    fun onCarMapReady(carMap: CarMap)
}
