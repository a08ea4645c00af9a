/*
 * Declares a single no-argument callback, onCloseClicked, for implementers.
 */
package com.ellavio.blitzerde.activity.main.drawer

interface OnCloseClickedListener {
    fun onCloseClicked()
}
