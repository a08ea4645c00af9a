/*
 * Contract for clearing the map cache and for registering listeners that are told once the
 * clearing has finished.
 */
package com.ellavio.blitzerde.views.navigation.map.cache

import android.content.Context

interface MapCacheHandler {

    interface OnMapCacheClearedListener {
        fun onMapCacheCleared()
    }


    fun clearCache(context: Context)
    fun addOnMapCacheClearedListener(onMapCacheClearedListener: OnMapCacheClearedListener)
    fun removeOnMapCacheClearedListener(onMapCacheClearedListener: OnMapCacheClearedListener)
}
