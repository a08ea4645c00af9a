package com.ellavio.blitzerde.shared.persistence

/**
 * Gives an instance id that stays the same until reset is called.
 */
interface InstanceIdProvider {

    /**
     * Returns the instance id. If there is no stored instance id, an instance id will be created,
     * stored and returned.
     */
    fun getInstanceId(): String

    /** Resets the instance id. */
    fun reset()
}
