/*
 * Persists navigation destinations through PersistenceDelegate under one key, as a list of
 * serializable entries ordered newest first. Storing a Routable turns it into an entry stamped
 * with the current time. It replaces any equal entry, which moves that entry to the front, then
 * trims the set to maxHistorySize by dropping the oldest. Each read and write goes straight to
 * PersistenceDelegate, with nothing cached here. Loading maps entries back to plain Routable
 * values, and removing matches them by id.
 */
package net.ixdavel.blitzerde.views.navigation.history

import java.io.Serializable
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate
import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * Stores the navigation history via the [PersistenceDelegate].
 *
 * maxHistorySize specifies the maximum amount of items to be saved.
 * If a new item is added next to 'maxHistorySize' items in the history,
 * the oldest item will be removed.
 */
class PersistenceDelegateHistoryStorage(private val maxHistorySize: Int) : HistoryStorage {
    /**
     * A cap below one is rejected at construction, so trimming always keeps at least the newest
     * entry.
     */
    init {
        if (maxHistorySize < 1) throw Exception("maxHistorySize must be greater 0")
    }

    /**
     * A missing stored value yields an empty set, and toSet keeps the stored newest-first order.
     */
    private var historyEntities: Set<HistoryEntity>
        get() = (PersistenceDelegate.load(HISTORY_KEY) as ArrayList<HistoryEntity>?)?.toSet() ?: mutableSetOf()
        /**
         * The list is written sorted by lastUpdated descending, so later reads and load return the
         * newest entry first.
         */
        private set(value) = PersistenceDelegate.store(HISTORY_KEY, ArrayList(value.sortedByDescending(HistoryEntity::lastUpdated)))

    /**
     * Stores a [Routable] via the [PersistenceDelegate].
     */
    override fun store(routable: Routable) =
        addEntity(HistoryEntity(
            id = routable.id,
                label = routable.label,
                destinationStreetName = routable.destinationStreetName,
                latitude = routable.latLng.latitude,
                longitude = routable.latLng.longitude,
                lastUpdated = System.currentTimeMillis()))

    /**
     * Remove comes before add because equality ignores lastUpdated, so add alone would keep the
     * old entry with its old timestamp.
     */
    private fun addEntity(historyEntity: HistoryEntity) {
        historyEntities = historyEntities.toMutableSet().apply {
            remove(historyEntity)
            add(historyEntity)
        }.adjustToMaxHistorySize()
    }

    /**
     * For example, with a cap of 10 and 11 entries, sorting newest first and slicing indices 0..9
     * drops the single oldest entry.
     */
    private fun Set<HistoryEntity>.adjustToMaxHistorySize(): Set<HistoryEntity> = if (size > maxHistorySize)
        toMutableList().sortedByDescending(HistoryEntity::lastUpdated).slice(0..maxHistorySize - 1).toSet() else this

    /**
     * Only the first entry with a matching id is taken, whatever its coordinates or label; if none
     * matches, the set is written back unchanged.
     */
    override fun remove(routable: Routable) {
        val entityToBeRemoved = historyEntities.firstOrNull { it.id == routable.id }
        historyEntities = historyEntities.toMutableSet().apply {
            remove(entityToBeRemoved)
        }
    }

    /**
     * The result keeps the stored order, and lastUpdated is not carried over.
     */
    override fun load(): Set<Routable> = historyEntities.map {
        HistoryRoutable(id = it.id,
                latLng = LatLng(it.latitude, it.longitude),
                label = it.label,
                destinationStreetName = it.destinationStreetName)
    }.toSet()

    private companion object {
        @Deprecated("Use PersistenceDelegate instead")
        const val HISTORY_KEY = "history-entries"
    }

    /**
     * One stored history entry, kept Serializable so the list can be handed to
     * PersistenceDelegate.
     */
    data class HistoryEntity(
            val id: String,
            val latitude: Double,
            val longitude: Double,
            val label: String,
            val destinationStreetName: String?,
            val lastUpdated: Long
    ) : Serializable {

        // lastUpdated is left out, so a stored entry is replaced when the same destination is added again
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

        /**
         * Built from the same fields as equals, so equal entries also hash alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            result = 31 * result + label.hashCode()
            result = 31 * result + (destinationStreetName?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * The plain Routable that load returns, carrying only the stored fields.
     */
    data class HistoryRoutable(
        override val id: String,
        override val latLng: LatLng,
        override val label: String,
        override val destinationStreetName: String?,
    ) : Routable
}
