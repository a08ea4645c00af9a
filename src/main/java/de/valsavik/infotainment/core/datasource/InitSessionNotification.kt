package de.valsavik.infotainment.core.datasource

// Forwards the notification delivered with the session init response, if there is one.
internal fun sendInitSessionNotification(dto: InitResponseDto, client: InfotainmentClient) {
    // A null notification ends the chain, so the callback is never invoked.
    dto.notification?.toGenericNotification()?.let(client.onNotificationReceived::invoke)
}
