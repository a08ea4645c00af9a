/*
 * Keeps one instance id in persistent storage under INSTANCE_ID_KEY. The first read that finds
 * none creates a random UUID tagged with ANDROID_INSTANCE_TAG and stores it. reset deletes the
 * stored value, so the next read of instanceId creates and stores a new one.
 */
package net.ixdavel.blitzerde.persistence

import java.util.UUID

import net.ixdavel.blitzerde.utils.UUIDUtils
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

class PersistingInstanceIdProvider : InstanceIdProvider {

    override val instanceId: String
        get() {
            var result = PersistenceDelegate.load<String>(INSTANCE_ID_KEY)

            if (result == null) {
                result = createInstanceId()
                PersistenceDelegate.store(INSTANCE_ID_KEY, result)
            }

            return result
        }

    private fun createInstanceId(): String =
        UUIDUtils.applyTag(UUID.randomUUID().toString(), ANDROID_INSTANCE_TAG)

    override fun reset() = PersistenceDelegate.delete<String>(INSTANCE_ID_KEY)

    companion object {
        private const val ANDROID_INSTANCE_TAG = "a2"
        const val INSTANCE_ID_KEY = "instance-id"
    }
}
