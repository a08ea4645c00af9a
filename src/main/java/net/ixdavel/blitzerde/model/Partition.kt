/*
 * Serializable record pairing a numeric id with string properties.
 */
package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

/**
 * Properties default to empty, so serialized input may omit them.
 */
@Serializable
data class Partition(
        val id: Long,
        val properties: Map<String, String> = emptyMap()
)
