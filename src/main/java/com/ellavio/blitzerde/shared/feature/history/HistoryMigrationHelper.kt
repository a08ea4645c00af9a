/*
 * Copies every history entry from the persistence-delegate storage into Room storage, then clears
 * the source. migrateHistory launches the work as a coroutine on the held scope and returns at
 * once. Any exception thrown during the copy is logged instead of being rethrown to the caller.
 */
package com.ellavio.blitzerde.shared.feature.history

import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage
import com.ellavio.blitzerde.shared.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Singleton
class HistoryMigrationHelper(
    private val persistenceDelegateHistoryStorage: PersistenceDelegateHistoryStorage,
    private val roomHistoryStorage: RoomHistoryStorage,
    private val scope: CoroutineScope = MainScope()
) {

    /**
     * This is the injection entry point. The primary constructor's scope parameter lets a caller
     * supply a scope other than MainScope.
     */
    @Inject
    constructor(
        persistenceDelegateHistoryStorage: PersistenceDelegateHistoryStorage,
        roomHistoryStorage: RoomHistoryStorage
    ) : this(persistenceDelegateHistoryStorage, roomHistoryStorage, MainScope())

    fun migrateHistory() {
        scope.launch {
            try {
                migrate()
            } catch (exception: Exception) {
                AppLogger.e(exception)
            }
        }
    }

    private suspend fun migrate() {
        AppLogger.d { "Migrating history to room" }
        val historyRoutables = persistenceDelegateHistoryStorage.load()
        AppLogger.d { "${historyRoutables.size} items loaded for migration" }
        historyRoutables.forEach {
            AppLogger.d { "Storing [${it.label}]" }
            roomHistoryStorage.store(it)
        }
        // Clearing runs only after every store call has returned. If a store throws, the source
        // keeps all of its entries.
        persistenceDelegateHistoryStorage.clear()
    }
}
