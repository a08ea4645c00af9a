/*
 * Titled group of text lines shown as one block.
 */
package com.ellavio.blitzerde.shared.feature.info

data class Entry(
    val title: String,
    val lines: List<CharSequence>
) {
    constructor(title: String, vararg lines: CharSequence) : this(title, lines.toList())
}
