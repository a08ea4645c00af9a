/*
 * Serializable pair of string identifiers, one for a resource and one for a trigger.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class ResourceTriggerDto(
    val resourceId: String,
    val triggerId: String
)
