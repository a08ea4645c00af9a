/*
 * Controls the on-map location indicator: its icon, whether it shows, and the position it
 * displays.
 */
package com.ellavio.blitzerde.shared.map.location

import net.ixdavel.blitzerde.model.Location

interface LocationComponentDelegate {
    fun setIconImage(iconResource: Int)
    fun enable()
    fun disable()
    fun updateLocation(location: Location)
}
