/*
 * Maps a list index to its item's key through the given selector.
 */
package com.ellavio.blitzerde.screens.settings

internal class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
