/*
 * Suspending storage contract for history entries: it loads the whole set, or stores or removes
 * one routable.
 */
package com.ellavio.blitzerde.shared.feature.history

import net.ixdavel.multiplatform.navigation.model.Routable

interface HistoryStorage {
    suspend fun load(): Set<Routable>

    suspend fun store(routable: Routable)

    suspend fun remove(routable: Routable)
}
