/*
 * Extension on MainActivity that passes a single message straight on to handleMessages.
 */
package net.ixdavel.blitzerde.activity.main

suspend fun MainActivity.handleMessage(message: Message) = handleMessages(message)
