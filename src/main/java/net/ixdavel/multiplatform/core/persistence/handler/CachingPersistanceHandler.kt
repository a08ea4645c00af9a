/*
 * Wraps another PersistenceHandler with an in-memory map so that repeated loads and existence
 * checks can skip the wrapped handler. Writes go to the wrapped handler first and reach the cache
 * and listeners only when it reports success. Deletes clear both layers and notify only if the id
 * existed beforehand. Listeners are held in this class's own set, separate from any registered on
 * the wrapped handler.
 */
package net.ixdavel.multiplatform.core.persistence.handler

import java.io.Serializable
import net.ixdavel.multiplatform.core.persistence.PersistenceHandler

class CachingPersistanceHandler(
        private val persistenceHandler: PersistenceHandler) : PersistenceHandler {

    private val cache = mutableMapOf<String, Serializable>()
    private val onItemChangedListeners = mutableSetOf<PersistenceHandler.OnItemChangedListener>()

    override fun store(id: String, item: Serializable): Boolean {
        return persistenceHandler
                .store(id, item)
                .also { success ->
                    if (success) {
                        cache[id] = item
                        onItemChangedListeners.forEach {
                            it.onItemChanged(id)
                        }
                    }
                }
    }

    override fun <A : Serializable> load(id: String): A? {
        return if (cache.containsKey(id)) {
            cache[id] as? A?
        } else {
            val item = persistenceHandler.load<A>(id)
            // Null results are not cached, so a missing id is looked up in the wrapped handler
            // again on every load.
            if (item != null) {
                cache[id] = item
            }
            item
        }
    }

    override fun hasItem(id: String): Boolean {
        return cache.containsKey(id) || persistenceHandler.hasItem(id)
    }

    override fun delete(id: String) {
        // This is checked before removal, because afterwards neither the cache nor the wrapped
        // handler would report the id.
        val existed = hasItem(id)
        cache.remove(id)
        persistenceHandler.delete(id)

        // Listeners fire if the id was cached or present in the wrapped handler before the delete.
        if (existed) {
            onItemChangedListeners.forEach {
                it.onItemChanged(id)
            }
        }
    }

    override fun addOnItemChangedListener(onItemChangedListener: PersistenceHandler.OnItemChangedListener) {
        onItemChangedListeners.add(onItemChangedListener)
    }

    override fun removeOnItemChangedListener(onItemChangedListener: PersistenceHandler.OnItemChangedListener) {
        onItemChangedListeners.remove(onItemChangedListener)
    }
}
