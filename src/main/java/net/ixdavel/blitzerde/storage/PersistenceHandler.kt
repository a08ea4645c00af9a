/*
 * Declares store and load calls for warning and partition lists; the string key names which saved
 * copy is read or replaced.
 */
package net.ixdavel.blitzerde.storage

import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning

interface PersistenceHandler {
    fun storeWarnings(key: String, warnings: List<Warning>)
    fun loadWarnings(key: String): List<Warning>
    fun storePartitions(key: String, partitions: List<Partition>)
    fun loadPartitions(key: String): List<Partition>
}
