package com.ellavio.blitzerde.views.navigation.preview

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * Holds a pending navigation request until it is consumed.
 * A request is set through [request] and exposed via [pending].
 * After consuming the request, the consumer must call [consume].
 */
@Singleton
class NavigationIntentRequests @Inject constructor() {
    interface Request {
        data class Preview(val routable: Routable) : Request

        data class Search(val query: String) : Request
    }

    /**
     * One slot: a newer request replaces an unconsumed one. StateFlow replays it to new
     * collectors, so it stays until consume clears it.
     */
    private val _pending = MutableStateFlow<Request?>(null)
    val pending: StateFlow<Request?> = _pending.asStateFlow()

    fun request(request: Request) {
        _pending.value = request
    }

    fun consume() {
        _pending.value = null
    }
}
