/*
 * Keeps warning and partition lists in app-private files named by the key. Each store encodes the
 * list to CBOR bytes, then writes that byte array as one Java-serialized object; each load reads
 * the object, casts it to ByteArray and decodes it. Warnings and partitions share one file
 * namespace, so one key used for both overwrites the other. Exceptions never reach the caller;
 * their text goes to SdkLogger.e.
 */
package net.ixdavel.blitzerde.storage

import android.content.Context
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning

class PrivateFilePersistenceHandler(private val context: Context) : PersistenceHandler {

    override fun storeWarnings(key: String, warnings: List<Warning>) {
        try {
            // MODE_PRIVATE truncates any file with this key when it opens, before encoding runs,
            // so a failure after that leaves an empty or partial file that later loads as an empty
            // list.
            context.openFileOutput(key, Context.MODE_PRIVATE).use { fileOut -> ObjectOutputStream(fileOut).use { out -> out.writeObject(Cbor.encodeToByteArray(warnings)) } }
        } catch (e: Exception) {
            SdkLogger.e(TAG) { e.toString() }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadWarnings(key: String): List<Warning> {
        try {
            // A missing file, an object that is not a ByteArray, or bytes that fail to decode all
            // throw into the catch below, which yields an empty list.
            return context.openFileInput(key).use { fileIn -> ObjectInputStream(fileIn).use { `in` -> Cbor.decodeFromByteArray(`in`.readObject() as ByteArray) as? List<Warning> ?: emptyList() } }
        } catch (e: Exception) {
            SdkLogger.e(TAG) { e.toString() }
        }
        return emptyList()
    }

    override fun storePartitions(key: String, partitions: List<Partition>) {
        try {
            context.openFileOutput(key, Context.MODE_PRIVATE).use { fileOut -> ObjectOutputStream(fileOut).use { out -> out.writeObject(Cbor.encodeToByteArray(partitions)) } }
        } catch (e: Exception) {
            SdkLogger.e(TAG) { e.toString() }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadPartitions(key: String): List<Partition> {
        try {
            return context.openFileInput(key).use { fileIn -> ObjectInputStream(fileIn).use { `in` -> Cbor.decodeFromByteArray(`in`.readObject() as ByteArray) as? List<Partition> ?: emptyList() } }
        } catch (e: Exception) {
            SdkLogger.e(TAG) { e.toString() }
        }
        return emptyList()
    }

    private companion object {
        const val TAG = "PrivateFilePersistenceHandler"
    }

}
