/*
 * Base for map data handlers that keep the CarMap handed over in onCarMapReady and reach its data
 * delegate through it; until then both are null, so delegate calls are skipped.
 */
package com.ellavio.blitzerde.androidauto.core.map.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver

abstract class CarMapDataHandler : CarMapLifecycleObserver {

    protected var carMap: CarMap? = null
        private set

    protected val carMapDataDelegate: CarMapDataDelegate?
        get() = carMap?.mapDataDelegate

    override fun onCarMapReady(carMap: CarMap) {
        this.carMap = carMap
    }

    override fun onCarMapDestroyed() {}
}
