/*
 * A key or content-type function that returns null for any item.
 */
package com.ellavio.blitzerde.screens.menu

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
