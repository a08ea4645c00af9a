/*
 * Mirrors the repository's in-app notifications as read-only UI state: on creation, the
 * repository's state flow is passed to launchAndCollect in viewModelScope, and each value its
 * callback receives is copied into a StateFlow that holds an empty list until then.
 */
package com.ellavio.blitzerde.feature.notification.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InAppNotificationRowViewModel
@Inject
constructor(
    notificationRepository: InAppNotificationRepository,
) : ViewModel() {
    data class State(val entries: List<InAppNotificationRepository.InAppNotification> = emptyList())

    private val _state = MutableStateFlow(State())

    val state: StateFlow<State> = _state.asStateFlow()

    init {
        viewModelScope.launchAndCollect(notificationRepository.state) {
            // Each value replaces the whole State, so earlier entries are dropped rather than
            // merged.
            _state.value = State(it.inAppNotifications)
        }
    }
}
