package net.ixdavel.blitzerde.persistence

/**
 * Implementations decide where the id is kept and how it is created.
 */
interface InstanceIdProvider {

    /**
     * Provides an id that is created once and stays the same until it is reset.
     */
    val instanceId: String

    /**
     * The next read of instanceId yields a new id.
     */
    fun reset()
}
