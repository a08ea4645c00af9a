/*
 * Adapts a per-item key lambda into an index-based key lookup over items.
 */
package com.ellavio.blitzerde.screens.menu

internal class ItemKeyFunction(
    private val key: (MenuItem) -> Any,
    private val items: List<MenuItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
