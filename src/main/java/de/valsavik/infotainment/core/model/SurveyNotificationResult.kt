/*
 * The two survey notification outcomes, each turned into text by getLabel.
 */
package de.valsavik.infotainment.core.model

enum class SurveyNotificationResult {
    SHOWN,
    DISMISSED,
}
