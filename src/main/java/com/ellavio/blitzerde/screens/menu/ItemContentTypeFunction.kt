/*
 * Adapts a per-item content-type lambda to the index-based form a grid takes.
 */
package com.ellavio.blitzerde.screens.menu

internal class ItemContentTypeFunction(
    private val contentType: (MenuItem) -> Any?,
    private val items: List<MenuItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
