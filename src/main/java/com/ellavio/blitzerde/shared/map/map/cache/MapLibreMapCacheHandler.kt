/*
 * Clears the MapLibre ambient cache and then resets the offline database, chaining the two
 * asynchronous OfflineManager calls through callbacks. The caller's onCleared runs only after both
 * steps succeed, and then every registered listener is notified. A failure at either step is only
 * logged, so neither onCleared nor the listeners fire.
 */
package com.ellavio.blitzerde.shared.map.map.cache

import android.content.Context

import com.ellavio.blitzerde.shared.logging.AppLogger

import org.maplibre.android.offline.OfflineManager

class MapLibreMapCacheHandler(private val context: Context) : MapCacheHandler {

    /**
     * Held in a set, so adding the same listener twice keeps one entry and it is notified once per
     * clear.
     */
    private val onMapCacheClearedListeners = mutableSetOf<MapCacheHandler.OnMapCacheClearedListener>()

    override fun addOnMapCacheClearedListener(onMapCacheClearedListener: MapCacheHandler.OnMapCacheClearedListener) {
        onMapCacheClearedListeners.add(onMapCacheClearedListener)
    }

    override fun removeOnMapCacheClearedListener(onMapCacheClearedListener: MapCacheHandler.OnMapCacheClearedListener) {
        onMapCacheClearedListeners.remove(onMapCacheClearedListener)
    }

    override fun clearCache(onCleared: () -> Unit) {
        OfflineManager.getInstance(context).clearAmbientCache(
            object : OfflineManager.FileSourceCallback {
                override fun onSuccess() {
                    AppLogger.i { "Map cache cleared successfully." }
                    // The reset starts only from the success callback, so it never runs if
                    // clearing the ambient cache failed.
                    resetDatabase {
                        onCleared()
                        for (listener in onMapCacheClearedListeners) {
                            listener.onMapCacheCleared()
                        }
                    }
                }

                override fun onError(message: String) {
                    AppLogger.i { message }
                }
            }
        )
    }

    private fun resetDatabase(onReset: () -> Unit) {
        OfflineManager.getInstance(context).resetDatabase(
            ResetDatabaseCallback(
                onReset
            ))
    }
}
