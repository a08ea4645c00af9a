/*
 * Maps each survey notification result to a fixed lowercase label.
 */
@file:JvmName("SurveyNotificationKt")

package de.valsavik.infotainment.core.model

fun SurveyNotificationResult.getLabel(): String =
    when (this) {
        SurveyNotificationResult.SHOWN -> "shown"
        SurveyNotificationResult.DISMISSED -> "dismissed"
    }
