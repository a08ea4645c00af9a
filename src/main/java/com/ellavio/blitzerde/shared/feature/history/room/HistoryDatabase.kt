/*
 * Room database holding the single HistoryEntity table at schema version 1 and exposing its DAO.
 */
package com.ellavio.blitzerde.shared.feature.history.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [HistoryEntity::class], version = 1)
abstract class HistoryDatabase: RoomDatabase() {

    abstract fun historyDao(): HistoryDao
}
