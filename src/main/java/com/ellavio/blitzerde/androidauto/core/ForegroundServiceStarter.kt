/*
 * Contract for promoting a car app service to a foreground service.
 */
package com.ellavio.blitzerde.androidauto.core

import androidx.car.app.CarAppService

interface ForegroundServiceStarter {
    fun startForeground(carAppService: CarAppService)
}
