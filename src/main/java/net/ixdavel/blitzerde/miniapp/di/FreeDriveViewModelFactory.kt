package net.ixdavel.blitzerde.miniapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.EntryPoints
import net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel

/**
 * Builds a FreeDriveViewModel from the Service stored under SERVICE_KEY. Its SDK, client,
 * application context, splash handler and the black mode handler bound under the
 * "miniAppBlackModeHandler" name all come from that service's Hilt entry point. modelClass is not
 * checked.
 */
object FreeDriveViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Without a service in the extras this throws IllegalStateException before any dependency
        // is fetched.
        val service = checkNotNull(extras[SERVICE_KEY])
        val serviceViewModelEntryPoint =
            EntryPoints.get(service, ServiceViewModelEntryPoint::class.java)
        return FreeDriveViewModel(
            blitzerdeSdk= serviceViewModelEntryPoint.provideBlitzerdeSdk(),
            blackModeHandler = serviceViewModelEntryPoint.provideBlackModeHandler(),
            blitzerdeClient = serviceViewModelEntryPoint.provideBlitzerdeClient(),
            context = serviceViewModelEntryPoint.provideApplicationContext(),
            miniAppSplashHandler = serviceViewModelEntryPoint.provideMiniAppSplashHandler()
        ) as T
    }
}
