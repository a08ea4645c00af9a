/*
 * Helpers for a Mapbox Style: showing a fixed set of country and city label layers in the device
 * language, adding drawables to the style as named images by resource id or resource name, and
 * finding layers whose id contains a query string. The label and by-name helpers log failures or
 * missing resources instead of throwing.
 */
package net.ixdavel.blitzerde.map

import android.content.Context

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory

import java.util.Locale

import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.multiplatform.core.logging.GMLog

object MapboxUtils {
    private const val TAG = "MapboxUtils"

    /**
     * Label layer ids expected in the loaded style; any that the style lacks are skipped because
     * getLayer returns null.
     */
    private val LAYERS = arrayOf(
        "country-label-lg",
        "country-label-md",
        "country-label-sm",
        "place-city-lg-n",
        "place-city-lg-s",
        "place-city-md-n",
        "place-city-md-s",
        "place-city-sm"
    )

    fun applyMapLocale(style: Style) {
        // Each label's text field is set to a token such as {name_de} on a German device; any
        // exception is logged, not passed to the caller.
        try {
            // Show the label layers in the device language
            LAYERS.forEach { name ->
                style.getLayer(name)?.setProperties(
                    PropertyFactory.textField(String.format("{name_%s}", Locale.getDefault().language))
                )
            }
        } catch (exception: Exception) {
            GMLog.e(TAG, exception)
        }
    }

    fun addImageResourceByResourceName(context: Context, name: String, resourceName: String, style: Style) {

        val resourceId = ResourceUtils.getDrawableResIdByName(context, resourceName)

        // Zero is Android's invalid resource id, which the lookup returns when no drawable has
        // that name.
        if (resourceId != 0) {
            addImageResource(context, style, name, resourceId)
        } else {
            GMLog.d(TAG, "no resource found for $resourceName")
        }
    }

    fun findLayers(style: Style, query: String): List<Layer> {
        // A case-sensitive substring test, so the query "place-city" matches all five city layers
        // listed above.
        return style.layers.filter { it.id.contains(query) }
    }

    fun addImageResource(context: Context, style: Style, name: String, resource: Int) {
        // If the drawable cannot be loaded, no image is added and nothing is logged.
        ResourceUtils.getDrawable(context, resource)?.let {
            style.addImage(name, it)
        }
    }

    fun getMatchingLayerIds(style: Style, query: String) : List<String> {
        // Uses the same match as findLayers but returns only the ids.
        return style.layers.filter { it.id.contains(query) }.map { it.id }
    }
}
