/*
 * Supplies a stable instance id. A call first checks memory, then private file storage under key,
 * and otherwise generates an id with instanceIdGenerator (a random UUID by default) and stores it.
 * Later calls, and later providers using the same key, then get the same value.
 */
package net.ixdavel.multiplatform.core.instanceid

import android.content.Context
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.persistence.handler.PrivateFilePersistanceHandler
import java.util.UUID

class InstanceIdProvider(
    context: Context,
    private val saveKey: String? = null,
    private val instanceIdGenerator: () -> String = { UUID.randomUUID().toString() },
) {
    companion object {
        private const val INSTANCE_ID = "instance-id"
    }

    private val privateFilePersistenceHandler = PrivateFilePersistanceHandler(context)
    private val key: String
        get() {
            // When saveKey is null, every provider shares the default key and so the same id.
            return saveKey ?: INSTANCE_ID
        }
    // The setter logs every assignment, including the one made after loading from storage.
    private var instanceId: String? = null
        set(value) {
            field = value
            GMLog.d("Using instance-id [$value]")

        }

    fun getInstanceId(): String {
        this.instanceId?.let {
            return it
        }
        loadPersistedInstanceId()?.let { instanceId ->
            this.instanceId = instanceId
            return instanceId
        }

        val newIid = generateNewInstanceId()
        this.instanceId = newIid
        // Persisting after caching lets the next provider built with this key load the id instead
        // of generating a new one.
        privateFilePersistenceHandler.store(key, newIid)
        return newIid
    }

    private fun generateNewInstanceId(): String {
        return instanceIdGenerator()
    }


    private fun loadPersistedInstanceId(): String? {
        return privateFilePersistenceHandler.load(key) as String?
    }
}
