/*
 * Exposes the current road label, null when none is known.
 */
package com.ellavio.blitzerde.shared.feature.roaddata

import kotlinx.coroutines.flow.StateFlow

interface RoadLabelProvider {
    val roadLabel: StateFlow<String?>
}
