package net.ixdavel.multiplatform.core.units.formatter.duration

/** A duration as text, e.g. "1:25" and "h". */
data class FormattedDuration(val value: String, val unit: String)
