/*
 * A position in degrees, serializable with both kotlinx.serialization and Java serialization.
 */
package net.ixdavel.multiplatform.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LatLng(
    val latitude: Double,
    val longitude: Double,
) : java.io.Serializable
