package net.ixdavel.multiplatform.core.units.formatter.timestamp

/** A point in time as text, e.g. "2:35" with the period "PM", or "14:35" without one. */
data class FormattedTimestamp(val value: String, val period: String?)
