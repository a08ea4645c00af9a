/*
 * Derives a log tag from the receiver's class name, else Unknown.
 */
package de.valsavik.infotainment.core.logger

val Any.LogTag: String
    get() = this::class.simpleName ?: this::class.qualifiedName ?: "Unknown"
