/*
 * Keeps a partition list, starting from the constructor argument and reassigned each time the
 * client's partition-update callback fires.
 */
package net.ixdavel.blitzerde.partition

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Partition

class SimplePartitionRepository(partitions: List<Partition>) : PartitionRepository(TAG, partitions),
    BlitzerdeClient.PartitionUpdatedListener {
    override fun onUpdate(partitions: List<Partition>) {
        // The incoming list is assigned directly, with no merging against the previous list here.
        data = partitions
    }

    private companion object {
        const val TAG = "SimplePartitionRepository"
    }
}
