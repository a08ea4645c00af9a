/*
 * Builds a MiniAppContainerViewModel from the Service stored under SERVICE_KEY, using dependencies
 * from its Hilt entry point. It gets the shared MiniAppSplashHandler, so it sees the same splash
 * flag that other view models observe. modelClass is not checked.
 */
package net.ixdavel.blitzerde.miniapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.EntryPoints
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel

object ContainerViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Fails with IllegalStateException if no service was supplied.
        val service = checkNotNull(extras[SERVICE_KEY])
        val serviceViewModelEntryPoint =
            EntryPoints.get(service, ServiceViewModelEntryPoint::class.java)
        return MiniAppContainerViewModel(
            blitzerdeSdk = serviceViewModelEntryPoint.provideBlitzerdeSdk(),
            confirmationFinishedNotifier = serviceViewModelEntryPoint.provideConfirmationFinishedNotifier(),
            miniAppSplashHandler = serviceViewModelEntryPoint.provideMiniAppSplashHandler()
        ) as T
    }
}
