/*
 * Reduced callback set that DrawerListenerDelegate forwards drawer events to.
 */
package com.ellavio.blitzerde.activity.main.drawer

interface SimpleDrawerListener {

    fun onDrawerOpened()

    fun onDrawerClosed()

    fun onDrawerFlingClosed()
}
