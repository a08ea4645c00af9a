/*
 * Clears the Mapbox ambient tile cache and tells registered listeners once the clear has
 * succeeded. Listeners live in an in-memory set, so adding the same listener twice still notifies
 * it once. Success shows a toast and then notifies the listeners. Failure is only logged.
 */
package net.ixdavel.blitzerde.views.navigation.map.cache

import android.content.Context
import com.mapbox.mapboxsdk.offline.OfflineManager
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.logging.GMLog

class MapboxMapCacheHandler: MapCacheHandler {

    /**
     * Set semantics ignore duplicate registrations and make removal of an absent listener a no-op.
     */
    private val onMapCacheClearedListeners: MutableSet<MapCacheHandler.OnMapCacheClearedListener> =
        mutableSetOf()

    override fun addOnMapCacheClearedListener(onMapCacheClearedListener: MapCacheHandler.OnMapCacheClearedListener) {
        onMapCacheClearedListeners.add(onMapCacheClearedListener)
    }

    override fun removeOnMapCacheClearedListener(onMapCacheClearedListener: MapCacheHandler.OnMapCacheClearedListener) {
        onMapCacheClearedListeners.remove(onMapCacheClearedListener)
    }

    override fun clearCache(context: Context) {
        OfflineManager.getInstance(context).clearAmbientCache(object : OfflineManager.FileSourceCallback {
            override fun onSuccess() {
                BlitzerdeNotification.showToast(R.string.settings_support_delete_map_cache_success_title)

                onMapCacheClearedListeners.forEach {
                    it.onMapCacheCleared()
                }
            }

            // Listeners are not notified and no toast is shown on failure.
            override fun onError(message: String) {
                GMLog.w(message)
            }
        })
    }
}
