/*
 * Creates a CarMap from a car context and the service's Lifecycle.
 */
package com.ellavio.blitzerde.androidauto.core.map

import androidx.car.app.CarContext
import androidx.lifecycle.Lifecycle

interface CarMapFactory {
    fun create(
        carContext: CarContext,
        serviceLifecycle: Lifecycle
    ): CarMap
}
