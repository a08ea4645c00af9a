/*
 * A poll with a title and its ordered options, each with an id.
 */
package de.valsavik.infotainment.core.model

data class QuickPoll(
    val id: String,
    val title: String,
    val options: List<Option>
) {
    data class Option(val id: String, val text: String)
}
