/*
 * Contract for persisting navigation destinations: load them, add one, remove one.
 */
package net.ixdavel.blitzerde.views.navigation.history

import net.ixdavel.multiplatform.navigation.model.Routable

interface HistoryStorage {
    fun load(): Set<Routable>
    fun store(routable: Routable)
    fun remove(routable: Routable)
}
