/*
 * Implements HistoryDatabase for Room. The open delegate creates, drops and validates the
 * HistoryEntity table, and writes an identity hash into a master table that sits beside it. On
 * each open it attaches the invalidation tracker to the connection. The invalidation tracker, the
 * table clearing and the DAO all name the same single table. The DAO is created lazily, once per
 * database instance. No auto-migrations are declared, and the only type converters are the DAO's
 * own.
 */
package com.ellavio.blitzerde.shared.feature.history.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "ktlint", "RemoveRedundantQualifierName",
    "UNCHECKED_CAST")
public class HistoryDatabase_Impl : HistoryDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to historyDao() still share
   * one HistoryDao_Impl.
   */
  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 1 here must equal the @Database version; the first hash is the same value that
    // createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "8af1270f8757c3a630be5be405ad353b", "403124221e2de30fb6edf766b4e9b8aa") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Nullability mirrors HistoryEntity: only destination_street_name may be NULL, and the
        // text id is the sole primary key, which is what the DAO's REPLACE conflict strategy keys
        // on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `label` TEXT NOT NULL, `destination_street_name` TEXT, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with a fixed id keeps exactly one row in the master table, even if
        // this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8af1270f8757c3a630be5be405ad353b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `HistoryEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open so that writes to HistoryEntity are seen by the invalidation tracker
        // built in createInvalidationTracker.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears any FTS sync triggers before a migration runs; this schema declares no FTS
        // tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsHistoryEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null flag, primary-key position (1 for id, 0 for
        // the rest), default value and creation source.
        _columnsHistoryEntity.put("id", Column("id", "TEXT", true, 1, null, 1))
        _columnsHistoryEntity.put("latitude", Column("latitude", "REAL", true, 0, null, 1))
        _columnsHistoryEntity.put("longitude", Column("longitude", "REAL", true, 0, null, 1))
        _columnsHistoryEntity.put("label", Column("label", "TEXT", true, 0, null, 1))
        _columnsHistoryEntity.put("destination_street_name", Column("destination_street_name",
            "TEXT", false, 0, null, 1))
        _columnsHistoryEntity.put("last_updated", Column("last_updated", "INTEGER", true, 0, null,
            1))
        val _foreignKeysHistoryEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistoryEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistoryEntity: TableInfo = TableInfo("HistoryEntity", _columnsHistoryEntity,
            _foreignKeysHistoryEntity, _indicesHistoryEntity)
        // The table as it exists on disk is read back and compared by columns, foreign keys and
        // indices; the expected foreign keys and indices are both empty sets.
        val _existingHistoryEntity: TableInfo = read(connection, "HistoryEntity")
        // On a mismatch, an invalid result is returned that carries the expected and found
        // descriptions, rather than opening a table of a different shape.
        if (!_infoHistoryEntity.equals(_existingHistoryEntity)) {
          return ValidationResult(false,
              """
              |HistoryEntity(com.ellavio.blitzerde.shared.feature.history.room.HistoryEntity).
              | Expected:
              |""".trimMargin() + _infoHistoryEntity + """
              |
              | Found:
              |""".trimMargin() + _existingHistoryEntity)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Only HistoryEntity is observed; there are no shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryEntity")
  }

  public override fun clearAllTables() {
    // false marks that there are no foreign keys to account for while the rows of HistoryEntity
    // are cleared.
    super.performClear(false, "HistoryEntity")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converter requirements are taken from the DAO implementation itself, keyed by the DAO
    // interface.
    _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, since the schema declares no auto-migration specs.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Empty list: moving off version 1 would need migrations supplied elsewhere.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun historyDao(): HistoryDao = _historyDao.value
}
