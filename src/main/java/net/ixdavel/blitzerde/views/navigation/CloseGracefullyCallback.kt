/*
 * Adapts a (Boolean) callback so that the wrapped action runs only when closed is true; a false
 * value is ignored.
 */
package net.ixdavel.blitzerde.views.navigation

class CloseGracefullyCallback(private val callback: () -> Unit) : (Boolean) -> Unit {

    override fun invoke(closed: Boolean) {
        if (closed) {
            callback.invoke()
        }
    }
}
