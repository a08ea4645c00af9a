package com.ellavio.blitzerde.shared.feature.search

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length

/**
 * [SearchResult] contains all necessary data of a certain [SearchResult.latLng].
 *
 * @param id is used to identify this search result
 * @param label contains the pretty name of this search result
 * @param latLng is the position of this search result
 * @param icon is an optional icon name of this search result
 * @param distance is the optional distance of this search result
 */
data class SearchResult(
    val id: String,
    val label: String,
    val latLng: LatLng,
    val icon: String? = null,
    val distance: Length? = null
)
