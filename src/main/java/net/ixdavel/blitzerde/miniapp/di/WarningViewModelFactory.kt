/*
 * Builds a WarningViewModel with the SDK and the named black mode handler, both taken from the
 * Hilt entry point of the Service stored under SERVICE_KEY. A missing service throws
 * IllegalStateException, and modelClass is not checked.
 */
package net.ixdavel.blitzerde.miniapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.EntryPoints
import net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel

object WarningViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val service = checkNotNull(extras[SERVICE_KEY])
        val serviceViewModelEntryPoint =
            EntryPoints.get(service, ServiceViewModelEntryPoint::class.java)
        return WarningViewModel(
            blitzerdeSdk = serviceViewModelEntryPoint.provideBlitzerdeSdk(),
            blackModeHandler = serviceViewModelEntryPoint.provideBlackModeHandler()
        ) as T
    }
}
