/*
 * Declares keyless store and load calls for warning and partition lists, plus WarningEvaluator, a
 * Boolean check on one warning.
 */
package net.ixdavel.blitzerde.storage

import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning

interface EntityStorage {
    fun storeWarnings(warnings: List<Warning>)
    fun loadWarnings(): List<Warning>
    fun storePartition(partitions: List<Partition>)
    fun loadPartition(): List<Partition>

    interface WarningEvaluator {
        fun evaluate(warning: Warning): Boolean
    }
}
