/*
 * Persists a bounded, newest-first list of destinations under one key through PersistenceDelegate
 * and converts it back into routables. Storing stamps an entity with the current time, drops any
 * equal older entry, trims to maxHistorySize by timestamp and writes the list sorted by
 * lastUpdated descending. Loading reads that list into an order-preserving set and maps each entry
 * to a HistoryRoutable.
 */
package com.ellavio.blitzerde.shared.feature.history

import com.ellavio.blitzerde.shared.logging.AppLogger
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate
import net.ixdavel.multiplatform.navigation.model.Routable

@Singleton
@Deprecated("Use RoomHistoryStorage instead")
class PersistenceDelegateHistoryStorage(private val maxHistorySize: Int = 10) : HistoryStorage {
    /**
     * maxHistorySize must be at least 1; the trim step keeps indices 0 to maxHistorySize - 1.
     */
    init {
        if (maxHistorySize < 1) {
            throw Exception("maxHistorySize must be greater 0")
        }
    }

    /**
     * No-argument constructor for injection, fixed at ten entries.
     */
    @Inject
    constructor() : this(maxHistorySize = 10)

    @Deprecated("Use RoomHistoryStorage instead")
    data class HistoryEntity(
        val id: String,
        val latitude: Double,
        val longitude: Double,
        val label: String,
        val destinationStreetName: String?,
        val lastUpdated: Long
    ) : Serializable {

        // lastUpdated is left out so that a re-added destination replaces its older entry
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as HistoryEntity

            if (id != other.id) return false
            if (latitude != other.latitude) return false
            if (longitude != other.longitude) return false
            if (label != other.label) return false
            if (destinationStreetName != other.destinationStreetName) return false

            return true
        }

        // Uses the same fields as equals, so equal entries with different timestamps hash alike
        // and the set can find them.
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            result = 31 * result + label.hashCode()
            result = 31 * result + (destinationStreetName?.hashCode() ?: 0)
            return result
        }
    }

    private companion object {
        @Deprecated("Use RoomHistoryStorage instead")
        const val HISTORY_KEY = "history-entries"
    }

    private fun getHistoryEntities(): Set<HistoryEntity> {
        // A null result yields an empty set; toSet keeps the stored newest-first order.
        val serializableHistoryEntities = PersistenceDelegate.load(HISTORY_KEY) as ArrayList<HistoryEntity>?
        return serializableHistoryEntities?.toSet() ?: mutableSetOf()
    }

    private fun setHistoryEntities(updatedHistoryEntities: Set<HistoryEntity>) {
        PersistenceDelegate.store(
            HISTORY_KEY,
            ArrayList(updatedHistoryEntities.sortedByDescending { it.lastUpdated })
        )
    }

    override suspend fun store(routable: Routable) {
        addEntity(
            HistoryEntity(
                id = routable.id,
                label = routable.label,
                destinationStreetName = routable.destinationStreetName,
                latitude = routable.latLng.latitude,
                longitude = routable.latLng.longitude,
                lastUpdated = System.currentTimeMillis()
            )
        )
    }

    private fun addEntity(historyEntity: HistoryEntity) {
        val updatedHistoryEntities = getHistoryEntities().toMutableSet()
        // Removing first is required because adding an element equal to one already present keeps
        // the old one, which would leave the stale lastUpdated in place.
        updatedHistoryEntities.remove(historyEntity)
        updatedHistoryEntities.add(historyEntity)
        setHistoryEntities(adjustToMaxHistorySize(updatedHistoryEntities))
    }

    /**
     * For example, with maxHistorySize 10 and 11 entries, the list is sorted newest first and
     * indices 0..9 are kept, dropping the oldest entry.
     */
    private fun adjustToMaxHistorySize(updatedHistoryEntities: MutableSet<HistoryEntity>): Set<HistoryEntity> =
        if (updatedHistoryEntities.size > maxHistorySize) {
            updatedHistoryEntities
                .toMutableList()
                .sortedByDescending { it.lastUpdated }
                .slice(IntRange(0, maxHistorySize - 1))
                .toSet()
        } else {
            updatedHistoryEntities
        }

    override suspend fun remove(routable: Routable) {
        // Matches by id only, unlike equals, and removes just the first match; an unknown id
        // rewrites the list unchanged.
        val oldEntity = getHistoryEntities().firstOrNull { it.id == routable.id }

        val updatedEntities = getHistoryEntities().toMutableSet()
        oldEntity?.let { updatedEntities.remove(it) }

        setHistoryEntities(updatedEntities)
    }

    /**
     * Entries come back newest first, since the stored list is sorted that way and both toSet
     * calls keep insertion order.
     */
    override suspend fun load(): Set<Routable> {
        val current = getHistoryEntities()
        return current.map { entity ->
            HistoryRoutable(
                entity.id,
                LatLng(entity.latitude, entity.longitude),
                entity.label,
                entity.destinationStreetName
            )
        }.toSet()
    }

    internal fun clear() {
        AppLogger.d { "Clearing history" }
        PersistenceDelegate.delete(HISTORY_KEY)
    }
}
