/*
 * Survey notification value; message and icon may be null, while id, title and url are required.
 */
package de.valsavik.infotainment.core.model

data class SurveyNotification(
    val id: String,
    val title: String,
    val message: String?,
    val iconId: String?,
    val url: String,
)
