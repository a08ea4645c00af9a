package net.ixdavel.blitzerde.navigation

/**
 * Callbacks are settable properties, so assigning one replaces the previous handler.
 */
interface NavigationListener {
    var onCloseClickedListener: () -> Unit

    /**
     * Callback for when the back button is clicked in the navigation view
     */
    var onBackClickedListener: () -> Unit
}
