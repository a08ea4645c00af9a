/*
 * Returns the activity's default view-model factory, reading it at call time and not when the
 * provider is constructed.
 */
package net.ixdavel.blitzerde.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
