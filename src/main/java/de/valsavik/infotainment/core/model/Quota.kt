/*
 * A usage count against a total that may be null, with an optional label.
 */
package de.valsavik.infotainment.core.model

data class Quota(
    val used: Int,
    val total: Int?,
    val label: String? = null
)
