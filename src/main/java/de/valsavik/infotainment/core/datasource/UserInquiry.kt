/*
 * Serializable inquiry holding an id, a title and options, each option an id and label pair.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class UserInquiry(
    val inquiryId: String,
    val title: String,
    val options: List<Option>,
) {
    @Serializable
    data class Option(val id: String, val label: String)
}
