package net.ixdavel.multiplatform.core.persistence

import android.content.Context
import androidx.annotation.StringRes
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * All members go through the handler given to init, so init must run first or the lateinit
 * properties throw UninitializedPropertyAccessException.
 */
object PersistenceDelegate {

    /**
     * Held weakly, so this object does not keep the context alive; once it is collected, the
     * resource-id overloads cannot resolve ids.
     */
    private lateinit var context: WeakReference<Context>
    private lateinit var persistenceProvider: PersistenceHandler

    fun init(context: Context, persistenceProvider: PersistenceHandler) {
        this.context = WeakReference(context)
        this.persistenceProvider = persistenceProvider
    }

    /**
     * @param id the id used in [load]
     * @param item [Serializable]-object to be persisted
     * @return true if the persisting was successful
     */
    fun store(id: String, item: Serializable): Boolean {
        return persistenceProvider.store(id, item)
    }

    /**
     * @param stringRes string resource whose value is the id used in [load]
     * @param item [Serializable]-object to be persisted
     * @return true if the persisting was successful
     */
    fun store(@StringRes stringRes: Int, item: Serializable): Boolean {
        // Returns false without storing when the context is gone.
        return context.get()?.getString(stringRes)?.let { store(it, item) } ?: false
    }

    /**
     * @param id the id used in [store] or [store]
     * @return the [Serializable]-object associated with the given id, else null
     */
    fun <A : Serializable> load(id: String): A? = persistenceProvider.load(id)

    /**
     * @param stringRes string resource whose value is the id used in [store] or [store]
     * @return the [Serializable]-object associated with the given id, else null
     */
    fun <A : Serializable> load(@StringRes stringRes: Int): A? {
        // Null here means either no item or a collected context.
        return context.get()?.getString(stringRes)?.let { load<A>(it) }
    }

    /**
     * @param id the id used in [store] or [store]
     * @return true if an [Serializable]-object is associated with the given id, otherwise false
     */
    fun hasItem(id: String) = persistenceProvider.hasItem(id)

    /**
     * @param stringRes string resource whose value is the id used in [store] or [store]
     * @return true if an [Serializable]-object is associated with the given id, otherwise false
     */
    fun hasItem(@StringRes stringRes: Int): Boolean {
        // False when the context is gone, even if an item exists under the resolved id.
        return context.get()?.getString(stringRes)?.let { hasItem(it) } ?: false
    }

    /**
     * @param id the id used in [store] or [store]
     */
    fun delete(id: String) = persistenceProvider.delete(id)

    /**
     * @param stringRes string resource whose value is the id used in [store] or [store]
     */
    fun delete(@StringRes stringRes: Int) {
        // Does nothing when the context is gone.
        context.get()?.getString(stringRes)?.let { delete(it) }
    }

    fun addOnItemChangedListener(onItemChangedListener: PersistenceHandler.OnItemChangedListener) {
        persistenceProvider.addOnItemChangedListener(onItemChangedListener)
    }

    fun removeOnItemChangedListener(onItemChangedListener: PersistenceHandler.OnItemChangedListener) {
        persistenceProvider.removeOnItemChangedListener(onItemChangedListener)
    }
}
