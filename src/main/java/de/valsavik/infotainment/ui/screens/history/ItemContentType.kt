/*
 * Maps a list index to its item's content type through the given extension.
 */
package de.valsavik.infotainment.ui.screens.history

private class ItemContentType(
    private val contentType: Any.() -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
