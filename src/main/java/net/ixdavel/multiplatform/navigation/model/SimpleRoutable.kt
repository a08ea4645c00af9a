/*
 * A plain data-class Routable, whose equality compares id, label, position and street name
 * together.
 */
package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.model.LatLng

internal data class SimpleRoutable(
    override val id: String,
    override val label: String,
    override val latLng: LatLng,
    override val destinationStreetName: String?
) : Routable
