/*
 * Supplies MapInitOptions; MapboxCarMap asks for fresh options for each new surface.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox

import com.mapbox.maps.MapInitOptions

fun interface MapOptionsProvider {
    fun getMapInitOptions(): MapInitOptions
}
