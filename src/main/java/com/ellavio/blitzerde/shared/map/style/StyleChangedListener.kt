/*
 * Callback notified with a style string when the map style changes.
 */
package com.ellavio.blitzerde.shared.map.style

interface StyleChangedListener {

    fun onStyleChanged(style: String)
}
