/*
 * Builds a ConfirmationViewModel from the Service passed in the creation extras under SERVICE_KEY.
 * Its dependencies come from that service's Hilt entry point. modelClass is not checked, so this
 * view model is returned whatever class is requested.
 */
package net.ixdavel.blitzerde.miniapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.EntryPoints
import net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel

object ConfirmationViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Throws IllegalStateException when the caller did not put a service in the extras.
        val service = checkNotNull(extras[SERVICE_KEY])
        val serviceViewModelEntryPoint =
            EntryPoints.get(service, ServiceViewModelEntryPoint::class.java)
        return ConfirmationViewModel(
            blitzerdeSdk = serviceViewModelEntryPoint.provideBlitzerdeSdk(),
            confirmationFinishedNotifier = serviceViewModelEntryPoint.provideConfirmationFinishedNotifier()
        ) as T
    }
}
