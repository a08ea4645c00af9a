/*
 * Callback through which the mini app hands user actions, described as UserInteraction values, to
 * its receiver.
 */
package net.ixdavel.blitzerde.miniapp.interaction

interface OnUserInteractionListener {
    fun onUserInteraction(userInteraction: UserInteraction)
}
