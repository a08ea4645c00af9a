/*
 * Exposes a layer's visibility as a Boolean; reading gives true only when it is VISIBLE.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox

import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

var Layer.visible: Boolean
    get() = visibility == Visibility.VISIBLE
    set(value) {
        visibility(if (value) Visibility.VISIBLE else Visibility.NONE)
    }
