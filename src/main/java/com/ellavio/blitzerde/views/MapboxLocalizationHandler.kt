/*
 * Relabels map text in the app locale's language by rewriting the text-field expression on chosen
 * style layers. Two layer sets use different property keys, so each gets its own template.
 * localize reads the current style on every call, so it only has an effect once a style is loaded;
 * a layer missing from the style is skipped silently.
 */
package com.ellavio.blitzerde.views

import com.ellavio.blitzerde.shared.localization.LocaleProvider
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.style.layers.PropertyFactory

class MapboxLocalizationHandler constructor(private val localeProvider: LocaleProvider) {

    /**
     * These layers key labels as name:xx; for language "de" the field becomes {name:de}.
     */
    private val supportedLayers = listOf(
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

    private val deprecatedLayers: Array<String> = arrayOf(
        "country-label-lg",
        "country-label-md",
        "country-label-sm",
        "place-city-lg-n",
        "place-city-lg-s",
        "place-city-md-n",
        "place-city-md-s",
        "place-city-sm"
    )

    /**
     * The locale is read for each layer, so calling this again after a locale change applies the
     * new language.
     */
    fun localize(mapLibreMap: MapLibreMap) {
        for (layerId in supportedLayers) {
            mapLibreMap.style?.getLayer(layerId)?.apply {
                setProperties(PropertyFactory.textField("{name:${localeProvider.locale.language}}"))
            }
        }
        // These layers use an underscore instead, so "de" yields {name_de}.
        for (layerId in deprecatedLayers) {
            mapLibreMap.style?.getLayer(layerId)?.apply {
                // These layers read "name_xx" instead, using the same language from the app's
                // locale provider.
                setProperties(PropertyFactory.textField("{name_${localeProvider.locale.language}}"))
            }
        }
    }
}
