/*
 * Builds a MenuViewModel with the application context and SDK taken from the Hilt entry point of
 * the Service stored under SERVICE_KEY. A missing service throws IllegalStateException, and
 * modelClass is not checked.
 */
package net.ixdavel.blitzerde.miniapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.EntryPoints
import net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel

object MenuViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val service = checkNotNull(extras[SERVICE_KEY])
        val serviceViewModelEntryPoint =
            EntryPoints.get(service, ServiceViewModelEntryPoint::class.java)
        return MenuViewModel(
            context = serviceViewModelEntryPoint.provideApplicationContext(),
            blitzerdeSdk = serviceViewModelEntryPoint.provideBlitzerdeSdk()
        ) as T
    }
}
