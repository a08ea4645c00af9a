/*
 * Declares nullable callbacks that a screen can set for back and close clicks.
 */
package com.ellavio.blitzerde.navigation

interface NavigationListener {
    var onBackClickedListener: (() -> Unit)?
    var onCloseClickedListener: (() -> Unit)?
}
