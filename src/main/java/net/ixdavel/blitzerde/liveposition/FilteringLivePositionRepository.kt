/*
 * Merges each batch of live positions into a cache keyed by id, drops expired entries, and
 * publishes the rest as the repository data.
 */
package net.ixdavel.blitzerde.liveposition

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.LivePosition
import net.ixdavel.blitzerde.time.Time

class FilteringLivePositionRepository(
    logTag: String = "FilteringLivePositionRepository",
    private var cache: MutableMap<String, LivePosition> = mutableMapOf(),
) : LivePositionRepository(logTag = logTag),
    BlitzerdeClient.LivePositionUpdatedListener {
    override fun onUpdate(livePositions: List<LivePosition>) {
        livePositions.forEach {
            // A later position with the same id replaces the earlier one.
            cache[it.id] = it
        }
        cache =
            cache
                .filterValues {
                    val timeSinceLastUpdateMs = Time.currentTimeMs - it.updatedOn
                    // Strict less-than: an age equal to the time to live expires the entry.
                    timeSinceLastUpdateMs < it.timeToLiveMs
                }.toMutableMap()
        data = cache.values.toList()
    }
}
