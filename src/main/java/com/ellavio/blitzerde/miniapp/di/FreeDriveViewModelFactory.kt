/*
 * Supplies a FreeDriveViewModel to a ViewModelProvider. It looks up ServiceViewModelEntryPoint
 * through the Service placed in the creation extras under SERVICE_KEY.
 */
package com.ellavio.blitzerde.miniapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel
import dagger.hilt.EntryPoints

object FreeDriveViewModelFactory : ViewModelProvider.Factory {
    /**
     * Throws IllegalStateException without a SERVICE_KEY entry, and modelClass plays no part.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Get the Service instance
        val service = checkNotNull(extras[SERVICE_KEY])

        // Create the ViewModel using the EntryPoint
        return EntryPoints.get(service, ServiceViewModelEntryPoint::class.java)
            .provideFreeDriveViewModel() as T
    }
}
