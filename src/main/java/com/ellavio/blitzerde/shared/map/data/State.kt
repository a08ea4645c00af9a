/*
 * Immutable location-marker snapshot: position, bearing in degrees, icon name, accuracy meters,
 * accuracy flag.
 */
package com.ellavio.blitzerde.shared.map.data

import net.ixdavel.blitzerde.model.LatLng

data class State(val latLng: LatLng, val bearing: Int,
                 val iconName: String, val accuracyMeters: Int,
                 val accurate: Boolean)
