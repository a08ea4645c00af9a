/*
 * Builds a ConfirmationViewModel for a ViewModelProvider. It takes the Service from the creation
 * extras under SERVICE_KEY and asks that Service's ServiceViewModelEntryPoint for the instance.
 */
package com.ellavio.blitzerde.miniapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel
import dagger.hilt.EntryPoints

object ConfirmationViewModelFactory : ViewModelProvider.Factory {
    /**
     * Throws IllegalStateException when the extras hold no SERVICE_KEY entry. modelClass is never
     * consulted.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Get the Service instance
        val service = checkNotNull(extras[SERVICE_KEY])

        // Create the ViewModel using the EntryPoint
        return EntryPoints.get(service, ServiceViewModelEntryPoint::class.java)
            .provideConfirmationViewModel() as T
    }
}
