/*
 * Defers access to the activity's default view-model provider factory until the returned lambda
 * runs.
 */
package com.ellavio.blitzerde.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

@Suppress("unused")
private fun ComponentActivity.defaultViewModelProviderFactory(): () -> ViewModelProvider.Factory = {
    defaultViewModelProviderFactory
}
