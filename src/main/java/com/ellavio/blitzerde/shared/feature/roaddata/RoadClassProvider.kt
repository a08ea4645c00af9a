/*
 * Exposes the current road class as an observable state.
 */
package com.ellavio.blitzerde.shared.feature.roaddata

import kotlinx.coroutines.flow.StateFlow

interface RoadClassProvider {
    val roadClass: StateFlow<RoadClass>
}
