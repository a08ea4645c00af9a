/*
 * Contract for holding the current map style string and notifying listeners when it changes.
 */
package com.ellavio.blitzerde.map.style

interface StyleProvider {
    var style: String?

    fun addStyleChangedListener(listener: StyleChangedListener)
    fun removeStyleChangedListener(listener: StyleChangedListener)

    interface StyleChangedListener {
        fun onStyleChanged(style: String)
    }
}
