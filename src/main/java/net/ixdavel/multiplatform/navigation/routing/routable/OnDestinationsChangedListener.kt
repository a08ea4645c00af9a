/*
 * Callback that receives the destination list after it changed.
 */
package net.ixdavel.multiplatform.navigation.routing.routable

import net.ixdavel.multiplatform.navigation.model.Routable

interface OnDestinationsChangedListener {
    fun onDestinationsChanged(destinations: List<Routable>)
}
