/*
 * Callback that receives the new current destination, which may be null.
 */
package net.ixdavel.multiplatform.navigation.routing.routable

import net.ixdavel.multiplatform.navigation.model.Routable

interface OnCurrentDestinationChangedListener {
    fun onCurrentDestinationChanged(destination: Routable?)
}
