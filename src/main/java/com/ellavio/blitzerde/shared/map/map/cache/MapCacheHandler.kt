/*
 * Defines a contract for clearing the map tile cache, with a one-shot completion callback and
 * registered listeners told once the clear has finished.
 */
package com.ellavio.blitzerde.shared.map.map.cache

interface MapCacheHandler {

    interface OnMapCacheClearedListener {
        fun onMapCacheCleared()
    }

    fun addOnMapCacheClearedListener(onMapCacheClearedListener: OnMapCacheClearedListener)

    fun removeOnMapCacheClearedListener(onMapCacheClearedListener: OnMapCacheClearedListener)

    fun clearCache(onCleared: () -> Unit = {})
}
