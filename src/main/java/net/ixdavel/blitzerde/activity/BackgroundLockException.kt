/*
 * Signals that an activity was refused because the background lock was active.
 */
package net.ixdavel.blitzerde.activity

class BackgroundLockException : IllegalStateException(
    "Background lock is active, finishing activity"
)
