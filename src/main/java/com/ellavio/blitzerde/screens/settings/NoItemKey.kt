package com.ellavio.blitzerde.screens.settings

// Key selector that assigns no key to any item.
internal object NoItemKey : (Any?) -> Nothing? {
    /**
     * The return type Nothing? makes null the only possible result.
     */
    override fun invoke(item: Any?): Nothing? = null
}
