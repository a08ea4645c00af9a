/*
 * Room entity for one saved history destination: coordinates, label, optional street name and a
 * last-updated time in epoch milliseconds, keyed by a string id.
 */
package com.ellavio.blitzerde.shared.feature.history.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HistoryEntity(
    @PrimaryKey
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val label: String,
    @ColumnInfo(name = "destination_street_name")
    val destinationStreetName: String?,
    @ColumnInfo(name = "last_updated")
    val lastUpdated: Long
)
