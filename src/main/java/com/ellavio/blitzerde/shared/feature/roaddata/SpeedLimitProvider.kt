/*
 * Exposes the current speed limit, null when none is known.
 */
package com.ellavio.blitzerde.shared.feature.roaddata

import kotlinx.coroutines.flow.StateFlow

import net.ixdavel.blitzerde.model.Speed

interface SpeedLimitProvider { val speedLimit: StateFlow<Speed?>
}
