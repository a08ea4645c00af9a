package net.ixdavel.multiplatform.core.persistence

import java.io.Serializable

/**
 * Stores [Serializable] items under string ids.
 */
interface PersistenceHandler {

    interface OnItemChangedListener {
        fun onItemChanged(id: String)
    }

    /** @return true if the item was stored */
    fun store(id: String, item: Serializable): Boolean

    fun <A : Serializable> load(id: String): A?

    fun hasItem(id: String): Boolean

    fun delete(id: String)

    fun addOnItemChangedListener(onItemChangedListener: OnItemChangedListener)

    fun removeOnItemChangedListener(onItemChangedListener: OnItemChangedListener)
}
