package net.ixdavel.multiplatform.navigation.ui.camera.heading

import net.ixdavel.multiplatform.core.location.Location

/** The camera bearing for a location, in degrees clockwise from north; null keeps the last one. */
interface HeadingProvider {
    fun getHeading(location: Location): Double?
}
