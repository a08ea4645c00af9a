package net.ixdavel.blitzerde.views.navigation.map.cache

import android.content.Context

/**
 * Encapsulates functionality for clearing the cache of a map.
 */
interface MapCacheHandler {

    /**
     * Removes all files that have been cached
     */
    fun clearCache(context: Context)

    /**
     * Adds a listener to be notified when the map cache was cleared.
     */
    fun addOnMapCacheClearedListener(onMapCacheClearedListener: OnMapCacheClearedListener)

    /**
     * Removes a listener that was previously added.
     */
    fun removeOnMapCacheClearedListener(onMapCacheClearedListener: OnMapCacheClearedListener)

    /**
     * Interface that needs to be implemented when one wants to be notified when the map cache was
     * cleared.
     */
    interface OnMapCacheClearedListener {
        // Called only after a clear succeeds. A failed clear produces no callback.
        fun onMapCacheCleared()
    }
}
