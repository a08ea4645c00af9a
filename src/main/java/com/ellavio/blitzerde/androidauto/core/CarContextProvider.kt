/*
 * Holds the current CarContext weakly for code that cannot reach it directly. carContext is null
 * before init and after the context is collected, and each init replaces the previous one.
 */
package com.ellavio.blitzerde.androidauto.core

import androidx.car.app.CarContext
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CarContextProvider @Inject constructor() {

    private var carContextReference: WeakReference<CarContext>? = null

    val carContext: CarContext?
        get() = carContextReference?.get()

    fun init(carContext: CarContext) {
        carContextReference = WeakReference(carContext)
    }
}
