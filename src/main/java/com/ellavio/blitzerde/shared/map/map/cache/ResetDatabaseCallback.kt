/*
 * Adapts an OfflineManager database reset result to a plain lambda: success logs and runs onReset,
 * and an error only logs the message.
 */
package com.ellavio.blitzerde.shared.map.map.cache

import com.ellavio.blitzerde.shared.logging.AppLogger

import org.maplibre.android.offline.OfflineManager

internal class ResetDatabaseCallback(private val onReset: () -> Unit) :
    OfflineManager.FileSourceCallback {

    override fun onSuccess() {
        AppLogger.i { "Map database reset successfully." }
        onReset()
    }

    override fun onError(message: String) {
        AppLogger.i { message }
    }
}
