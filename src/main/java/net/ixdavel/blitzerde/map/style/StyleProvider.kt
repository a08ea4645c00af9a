package net.ixdavel.blitzerde.map.style

/**
 * Provides an uri to a map style json.
 */
interface StyleProvider {
    /**
     * Defines a style in the form of an uri to a style json.
     */
    var style: String

    /**
     * Receives the new style uri after the style changed.
     */
    interface StyleChangedListener {
        fun onStyleChanged(style: String)
    }

    fun addStyleChangedListener(listener: StyleChangedListener)

    fun removeStyleChangedListener(listener: StyleChangedListener)
}
