/*
 * Holds the partition list in a base repository and replaces it wholesale whenever the client
 * reports updated partitions through its listener callback.
 */
package net.ixdavel.blitzerde.partition

import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Partition

class PartitionRepository(
        partitions: List<Partition>,
        logTag: String = "PartitionRepository"
) : BaseRepository<Partition>(logTag, partitions), BlitzerdeClient.PartitionUpdatedListener {

    override fun onUpdate(partitions: List<Partition>) {
        data = partitions
    }
}
