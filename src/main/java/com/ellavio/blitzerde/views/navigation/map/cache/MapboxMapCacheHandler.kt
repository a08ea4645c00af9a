/*
 * Clears the Mapbox ambient cache through OfflineManager. On success it shows a toast and calls
 * every registered listener; on error it only logs a warning, and listeners are not called.
 */
package com.ellavio.blitzerde.views.navigation.map.cache

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.mapbox.mapboxsdk.offline.OfflineManager

class MapboxMapCacheHandler : MapCacheHandler {

    /**
     * Being a set, a listener that is added twice is still notified only once per clear.
     */
    private val onMapCacheClearedListeners =
        mutableSetOf<MapCacheHandler.OnMapCacheClearedListener>()

    override fun addOnMapCacheClearedListener(onMapCacheClearedListener: MapCacheHandler.OnMapCacheClearedListener) {
        onMapCacheClearedListeners.add(onMapCacheClearedListener)
    }

    override fun removeOnMapCacheClearedListener(onMapCacheClearedListener: MapCacheHandler.OnMapCacheClearedListener) {
        onMapCacheClearedListeners.remove(onMapCacheClearedListener)
    }

    override fun clearCache(context: Context) {
        // The result arrives later through the callback, so clearCache returns before the cache is
        // actually cleared.
        OfflineManager.getInstance(context)
            .clearAmbientCache(object : OfflineManager.FileSourceCallback {
                override fun onSuccess() {
                    BlitzerdeNotification.showToast(R.string.settings_support_delete_map_cache_success_title)
                    onMapCacheClearedListeners.forEach { listener ->
                        listener.onMapCacheCleared()
                    }
                }

                override fun onError(message: String) {
                    AppLogger.w { message }
                }
            })
    }
}
