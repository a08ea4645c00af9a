/*
 * Forwards a view model message to the activity's handleMessages, adding no logic of its own.
 */
package com.ellavio.blitzerde.activity.main

internal fun MainActivity.handleMessageInternal(message: MainActivityViewModel.Message) {
    handleMessages(message)
}
