/*
 * Fixed set of report reasons, from content faults to speaker quality.
 */
package de.valsavik.infotainment.core.model

enum class ReportReason {
    CONTENT_ERROR,
    OFFENSIVE_CONTENT,
    TOO_LONG,
    TOO_SHORT,
    SPEAKER_QUALITY
}
