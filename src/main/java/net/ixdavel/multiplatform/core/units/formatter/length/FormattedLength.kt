package net.ixdavel.multiplatform.core.units.formatter.length

/** A length as text, e.g. "4.5" and "km". */
data class FormattedLength(val value: String, val unit: String)
