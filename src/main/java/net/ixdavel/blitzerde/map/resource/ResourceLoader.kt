/*
 * Adds the placeholder drawable to the given Mapbox style as an image registered under the name
 * "placeholder".
 */
package net.ixdavel.blitzerde.map.resource

import android.content.Context
import com.mapbox.mapboxsdk.maps.Style
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.map.MapboxUtils

object ResourceLoader {

    fun loadResource(context: Context, style: Style) {
        MapboxUtils.addImageResource(context, style, "placeholder", R.drawable.ic_placeholder)
    }

}
