/*
 * Wraps a callback as a no-argument action that forwards each call to it unchanged.
 */
package net.ixdavel.blitzerde.views.navigation

class NewDestinationPositiveAction(private val onPositiveClick: () -> Unit) : () -> Unit {

    override fun invoke() {
        onPositiveClick.invoke()
    }
}
