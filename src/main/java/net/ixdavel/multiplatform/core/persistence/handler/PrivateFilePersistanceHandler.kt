package net.ixdavel.multiplatform.core.persistence.handler

import android.content.Context
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.persistence.PersistenceHandler

/**
 * Stores each item as a Java-serialized file named by its id in the app's private files directory.
 */
class PrivateFilePersistanceHandler(private val context: Context) : PersistenceHandler {

    private val onItemChangedListeners = mutableSetOf<PersistenceHandler.OnItemChangedListener>()

    /**
     * @param id the id used in [load]
     * @param item [Serializable]-object to be persisted
     * @return true if the persisting was successful
     */
    override fun store(id: String, item: Serializable): Boolean {
        return try {
            // MODE_PRIVATE replaces any existing file of the same name.
            context.openFileOutput(id, Context.MODE_PRIVATE).use {
                ObjectOutputStream(it).use { outputStream ->
                    outputStream.writeObject(item)
                }
            }
            // Reached only after both streams closed without error, so listeners never see a
            // failed write.
            onItemChangedListeners.forEach {
                it.onItemChanged(id)
            }
            true
        } catch (e: Exception) {
            // Any failure is logged and reported as false.
            GMLog.e(e)
            false
        }
    }

    /**
     * @param id the id used in [store] or [load]
     * @return the [Serializable]-object associated with the given id, else null
     */
    override fun <A : Serializable> load(id: String): A? {
        return try {
            context.openFileInput(id)?.use { fileInputStream ->
                ObjectInputStream(fileInputStream).use { objectInputStream ->
                    objectInputStream.readObject() as A
                }
            }
        } catch (e: Exception) {
            // A missing file or a failed read ends here as null.
            GMLog.e(e.toString())
            null
        }
    }

    /**
     * @param id the id used in [store] or [load]
     * @return true if an [Serializable]-object is associated with the given id, otherwise false
     */
    override fun hasItem(id: String): Boolean {
        // Reads and deserializes the whole file, so an unreadable file counts as absent.
        return load<Serializable>(id) != null
    }

    /**
     * @param id the id used in [store] or [load]
     */
    override fun delete(id: String) {
        // Listeners fire only when a file was actually removed.
        if (context.deleteFile(id)) {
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
