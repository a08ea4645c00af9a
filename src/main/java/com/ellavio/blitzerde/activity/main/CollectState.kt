/*
 * Suspends the caller while every state the view model's flow emits is handed to a StateCollector
 * bound to this activity.
 */
package com.ellavio.blitzerde.activity.main

internal suspend fun MainActivity.collectState() {
    viewModel.state.collect(StateCollector(this))
}
