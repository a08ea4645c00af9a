/*
 * A plain Routable value used for history entries. Data-class equality compares all four fields.
 */
package com.ellavio.blitzerde.shared.feature.history

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable

data class HistoryRoutable(
    override val id: String, override val latLng: LatLng, override val label: String,
    override val destinationStreetName: String?
) : Routable
