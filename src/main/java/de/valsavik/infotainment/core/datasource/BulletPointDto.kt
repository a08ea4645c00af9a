/*
 * Serializable bullet point made of title, description and icon id strings; all three are required
 * when decoding because none has a default.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class BulletPointDto(
   val title: String,
   val description: String,
   val iconId: String,
)
