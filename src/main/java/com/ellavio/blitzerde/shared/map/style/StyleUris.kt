/*
 * Four map style URIs, with a light and a dark variant each for normal use and for testing.
 */
package com.ellavio.blitzerde.shared.map.style

data class StyleUris(
    val dark: String,
    val light: String,
    val testingLight: String,
    val testingDark: String
)
