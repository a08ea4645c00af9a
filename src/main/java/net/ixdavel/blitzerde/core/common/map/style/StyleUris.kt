package net.ixdavel.blitzerde.core.common.map.style

/**
 * Pairs two style URI strings, one named dark and one named light.
 */
data class StyleUris(
    val dark: String,
    val light: String
)
