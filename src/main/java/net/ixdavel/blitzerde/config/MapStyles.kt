/*
 * Holds four map style strings: light and dark, each with a testing variant.
 */
package net.ixdavel.blitzerde.config

data class MapStyles(
    val light: String,
    val dark: String,
    val testingLight: String,
    val testingDark: String
)
