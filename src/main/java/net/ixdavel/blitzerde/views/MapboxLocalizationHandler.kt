/*
 * Points the label text of a fixed set of place and country layers at the name field for the
 * current locale's language. BaseMapFragment calls localize in its style-loaded callback.
 */
package net.ixdavel.blitzerde.views

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

class MapboxLocalizationHandler(
    private val localeProvider: LocaleProvider
) {
    private val supportedLayers: List<String> =
        listOf(
            "place_label_city",
            "place_city",
            "place_town",
            "place_village",
            "country_label",
            "country_1",
            "country_2",
            "country_3",
            "state"
        )

    fun localize(mapboxMap: MapboxMap) {
        supportedLayers.forEach {
            // For language "de" the field becomes "{name:de}"; layers that are absent from the
            // style are skipped.
            mapboxMap.style?.getLayer(it)?.setProperties(PropertyFactory.textField("{name:${localeProvider.getLocale().getLanguage()}}"))
        }
    }
}
