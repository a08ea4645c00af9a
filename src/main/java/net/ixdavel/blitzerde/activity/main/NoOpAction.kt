/*
 * Action that does nothing, for places where a callback is required.
 */
package net.ixdavel.blitzerde.activity.main

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
