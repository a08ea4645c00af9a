/*
 * Abstract base for live position repositories; it hands its log tag and initial list, empty by
 * default, to BaseRepository.
 */
package net.ixdavel.blitzerde.liveposition

import net.ixdavel.blitzerde.BaseRepository
import net.ixdavel.blitzerde.model.LivePosition

abstract class LivePositionRepository(
    logTag: String = "LivePositionRepository",
    livePositions: List<LivePosition> = emptyList(),
) : BaseRepository<LivePosition>(logTag, livePositions)
