/*
 * Holds the default operating system name used on this platform.
 */
package de.valsavik.infotainment.core

internal val defaultOsName: String = "android"
