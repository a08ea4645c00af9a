package com.ellavio.blitzerde.androidauto.core

import androidx.car.app.hardware.CarHardwareManager
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.util.concurrent.Executors

/**
 * Fetches the car information and invokes the callback with the manufacturer and model.
 * If the data cannot be fetched, the callback is invoked with null values.
 */
fun CarHardwareManager.getCarData(callback: (manufacturer: String?, model: String?) -> Unit) {
    val executor = Executors.newSingleThreadExecutor()
    try {
        // Each call creates a new single-thread executor, and the callback runs on that thread.
        // Missing values become placeholder strings, so nulls are passed only when the fetch
        // throws.
        carInfo.fetchModel(executor) { carModel ->
            try {
                callback(
                    carModel.manufacturer.value ?: "Unknown Manufacturer",
                    carModel.name.value ?: "Unknown Model",
                )
            } finally {
                executor.shutdown()
            }
        }
    } catch (e: Exception) {
        executor.shutdown()
        AppLogger.e(e)
        callback(null, null)
    }
}
