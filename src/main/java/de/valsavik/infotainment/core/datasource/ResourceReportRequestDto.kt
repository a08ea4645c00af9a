/*
 * Serializable request body holding one integer report value, encoded under the key report.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class ResourceReportRequestDto(
    val report: Int,
)
