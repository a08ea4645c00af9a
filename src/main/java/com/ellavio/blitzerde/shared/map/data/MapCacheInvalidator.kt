/*
 * Single-method contract for discarding cached map data on request.
 */
package com.ellavio.blitzerde.shared.map.data

interface MapCacheInvalidator {
    fun invalidateCache()
}
