/*
 * Carries one serializable metric: a key, a timestamp string and string properties.
 */
package de.valsavik.infotainment.core.datasource

import kotlin.time.Clock
import kotlinx.serialization.Serializable

/**
 * The default timestamp is the current instant, taken when each instance is created.
 */
@Serializable
data class MetricDto(
    val key: String,
    val timestamp: String = Clock.System.now().toString(),
    val properties: Map<String, String> = emptyMap()
)
