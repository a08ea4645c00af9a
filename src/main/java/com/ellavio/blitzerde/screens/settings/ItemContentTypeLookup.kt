/*
 * Maps a list index to its item's content type through the given selector.
 */
package com.ellavio.blitzerde.screens.settings

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
