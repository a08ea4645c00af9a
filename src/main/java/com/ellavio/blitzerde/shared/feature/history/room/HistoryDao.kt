/*
 * Declares the Room operations on the HistoryEntity table: a replacing insert, an unfiltered read
 * of every row and a delete matched by primary key.
 */
package com.ellavio.blitzerde.shared.feature.history.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryDao {

    /**
     * An insert with an id that already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(historyEntity: HistoryEntity)

    @Query("SELECT * FROM HistoryEntity")
    fun getAll(): List<HistoryEntity>

    @Delete
    fun delete(historyEntity: HistoryEntity)
}
