/*
 * One-off events that MainViewModel emits alongside its UI state.
 */
package net.ixdavel.blitzerde.activity.main

sealed class Message {
    object ReportingInitiated : Message()
}
