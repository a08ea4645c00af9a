/*
 * Holds a search result's id, label, position and nullable street name as a Routable destination.
 */
package net.ixdavel.blitzerde.views.navigation

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable

data class SearchResultRoutable(
    override val id: String,
    override val label: String,
    override val latLng: LatLng,
    override val destinationStreetName: String?
) : Routable
