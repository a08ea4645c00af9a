package com.ellavio.blitzerde.shared.feature.navigation.location

import net.ixdavel.multiplatform.core.location.Location as GMLocation

/**
 * Implementations such as FilterWrapper keep state across calls, so the order of fixes matters.
 */
internal interface LocationFilter {
    /**
     * Filters a raw location and returns the filtered location.
     * @param location the raw location delivered from a location provider
     * @return the filtered location
     */
    fun filter(location: GMLocation): GMLocation
}
