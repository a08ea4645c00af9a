/*
 * Returns a lambda that reads the activity's view-model store when invoked.
 */
package com.ellavio.blitzerde.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

@Suppress("unused")
private fun ComponentActivity.viewModelStoreOf(): () -> ViewModelStore = { viewModelStore }
