package de.valsavik.infotainment.core.model

/**
 * Represents a historical entry of a resource that a user has interacted with.
 *
 * @property resource The Resource that was associated with the history entry.
 * @property createdAt The timestamp indicating when the history entry was created.
 */
data class HistoryEntry(
    val resource: Resource,
    val createdAt: Long
)
