package net.ixdavel.blitzerde.activity.main.drawer

interface SimpleDrawerListener {
    fun onDrawerOpened()

    fun onDrawerClosed()

    /**
     * Fires when the drawer was closed shortly after it was dragged, i.e. by a fling gesture.
     */
    fun onDrawerFlingClosed()
}
