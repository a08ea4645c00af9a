package com.ellavio.blitzerde.shared.feature.search

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * [Routable] carrying the data of a search result.
 */
data class SearchResultRoutable(
    override val id: String,
    override val label: String,
    override val latLng: LatLng,
    override val destinationStreetName: String?
) : Routable
