/*
 * Keeps one instance id in PersistenceDelegate under the instance-id key. getInstanceId returns
 * the stored id, or else creates a tagged random UUID, stores it and returns it. reset deletes the
 * id so the next call creates a new one.
 */
package com.ellavio.blitzerde.shared.persistence

import java.io.Serializable
import java.util.UUID
import net.ixdavel.blitzerde.utils.UUIDUtils
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

class PersistingInstanceIdProvider : InstanceIdProvider {

    override fun getInstanceId(): String =
        PersistenceDelegate.load<String>(INSTANCE_ID_KEY) ?: createInstanceId()
            .also { PersistenceDelegate.store(INSTANCE_ID_KEY, it as Serializable) }

    private fun createInstanceId() =
        UUIDUtils.applyTag(UUID.randomUUID().toString(), ANDROID_INSTANCE_TAG)

    /** Resets the instance id by deleting the stored one. */
    override fun reset() {
        PersistenceDelegate.delete(INSTANCE_ID_KEY)
    }

    companion object {
        const val INSTANCE_ID_KEY = "instance-id"
        private const val ANDROID_INSTANCE_TAG = "a2"
    }
}
