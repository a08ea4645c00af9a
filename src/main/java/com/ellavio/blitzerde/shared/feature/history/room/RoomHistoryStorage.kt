/*
 * Keeps navigation history in a Room database called navigation-history, behind the HistoryStorage
 * interface. store turns a Routable into a HistoryEntity stamped with the current time and upserts
 * it. remove looks the row up by id and deletes it. load maps every row back to a HistoryRoutable.
 * All DAO calls run on Dispatchers.IO, because the DAO methods block. As a singleton, the class
 * keeps one database instance per application.
 */
package com.ellavio.blitzerde.shared.feature.history.room

import android.content.Context
import androidx.room.Room
import com.ellavio.blitzerde.shared.feature.history.HistoryRoutable
import com.ellavio.blitzerde.shared.feature.history.HistoryStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable

@Singleton
class RoomHistoryStorage @Inject constructor(@ApplicationContext context: Context) :
    HistoryStorage {

    /**
     * Built once, when the singleton is constructed, with the application context, so the database
     * does not hold onto an activity.
     */
    private val database =
        Room.databaseBuilder(context, HistoryDatabase::class.java, DATABASE_NAME).build()

    /**
     * Calls historyDao() on each access, which returns the same lazily created DAO every time.
     */
    private val historyDao: HistoryDao
        get() = database.historyDao()

    override suspend fun store(routable: Routable) {
        val historyItem = HistoryEntity(
            id = routable.id,
            label = routable.label,
            destinationStreetName = routable.destinationStreetName,
            latitude = routable.latLng.latitude,
            longitude = routable.latLng.longitude,
            lastUpdated = System.currentTimeMillis()
        )

        // Since id is the primary key and insert replaces, storing the same destination again
        // overwrites its fields and refreshes lastUpdated.
        withContext(Dispatchers.IO) {
            historyDao.insert(historyItem)
        }
    }

    override suspend fun remove(routable: Routable) {
        withContext(Dispatchers.IO) {
            // Reads every row to find the one with a matching id; if none matches, nothing is
            // deleted.
            historyDao.getAll()
                .firstOrNull { it.id == routable.id }
                ?.let { historyDao.delete(it) }
        }
    }

    override suspend fun load(): Set<Routable> {
        return withContext(Dispatchers.IO) {
            // The query has no ORDER BY, so rows come in no defined order; lastUpdated is not
            // carried into HistoryRoutable.
            historyDao.getAll()
                .map {
                    HistoryRoutable(
                        id = it.id,
                        latLng = LatLng(
                            latitude = it.latitude,
                            longitude = it.longitude
                        ),
                        label = it.label,
                        destinationStreetName = it.destinationStreetName
                    )
                }
                .toSet()
        }
    }

    private companion object {
        const val DATABASE_NAME = "navigation-history"
    }
}
