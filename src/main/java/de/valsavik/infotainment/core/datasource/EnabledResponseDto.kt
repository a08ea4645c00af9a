/*
 * A kotlinx-serializable value that holds only a single enabled flag.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class EnabledResponseDto(val enabled: Boolean)
