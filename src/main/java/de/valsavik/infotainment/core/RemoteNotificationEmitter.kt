/*
 * Emits one stored remote notification on the component's notification flow by casting it back to
 * its mutable type.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.model.RemoteNotification

import kotlinx.coroutines.flow.MutableSharedFlow

internal class RemoteNotificationEmitter(private val component: InfotainmentComponent, private val notification: RemoteNotification) {
    suspend fun send() {
        (component.onRemoteNotification as MutableSharedFlow<RemoteNotification>).emit(notification)
    }
}
