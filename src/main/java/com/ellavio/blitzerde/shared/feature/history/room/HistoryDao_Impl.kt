/*
 * Room's implementation of HistoryDao over the HistoryEntity table. Inserts and deletes go through
 * two adapters built once in init, and reads map rows by hand into HistoryEntity objects. Every
 * method runs inside performBlocking on the database, and its two flags choose a read-only
 * connection or a write transaction. All columns are plain text, real or integer, so no type
 * converters are needed.
 */
package com.ellavio.blitzerde.shared.feature.history.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.Double
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.Unit
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryEntity: EntityInsertAdapter<HistoryEntity>

  private val __deleteAdapterOfHistoryEntity: EntityDeleteOrUpdateAdapter<HistoryEntity>
  init {
    this.__db = __db
    // OR REPLACE: a row that clashes with an existing row on a primary or unique key replaces that
    // row instead of failing the insert.
    this.__insertAdapterOfHistoryEntity = object : EntityInsertAdapter<HistoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `HistoryEntity` (`id`,`latitude`,`longitude`,`label`,`destination_street_name`,`last_updated`) VALUES (?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list of the query, from id at 1 to
      // last_updated at 6.
      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.latitude)
        statement.bindDouble(3, entity.longitude)
        statement.bindText(4, entity.label)
        val _tmpDestinationStreetName: String? = entity.destinationStreetName
        // destination_street_name is the only nullable column; a null value is stored as SQL NULL.
        if (_tmpDestinationStreetName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDestinationStreetName)
        }
        statement.bindLong(6, entity.lastUpdated)
      }
    }
    this.__deleteAdapterOfHistoryEntity = object : EntityDeleteOrUpdateAdapter<HistoryEntity>() {
      // Matches on id alone; none of the entity's other fields are read.
      protected override fun createQuery(): String = "DELETE FROM `HistoryEntity` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Flags are not read-only and in transaction, so the insert runs on a writable connection inside
   * a transaction.
   */
  public override fun insert(historyEntity: HistoryEntity): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfHistoryEntity.insert(_connection, historyEntity)
  }

  public override fun getAll(): List<HistoryEntity> {
    val _sql: String = "SELECT * FROM HistoryEntity"
    // Flags are read-only and no transaction, which is enough for a single SELECT.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are looked up by name once, before the loop; if a named column is missing
        // from the result, the lookup throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfDestinationStreetName: Int = getColumnIndexOrThrow(_stmt,
            "destination_street_name")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "last_updated")
        val _result: MutableList<HistoryEntity> = mutableListOf()
        // step advances one row per call and returns false after the last one, so an empty table
        // yields an empty list. The query has no ORDER BY, so the order of rows is not fixed.
        while (_stmt.step()) {
          val _item: HistoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpDestinationStreetName: String?
          if (_stmt.isNull(_columnIndexOfDestinationStreetName)) {
            _tmpDestinationStreetName = null
          } else {
            _tmpDestinationStreetName = _stmt.getText(_columnIndexOfDestinationStreetName)
          }
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _item =
              HistoryEntity(_tmpId,_tmpLatitude,_tmpLongitude,_tmpLabel,_tmpDestinationStreetName,_tmpLastUpdated)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override fun delete(historyEntity: HistoryEntity): Unit = performBlocking(__db, false,
      true) { _connection ->
    __deleteAdapterOfHistoryEntity.handle(_connection, historyEntity)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
