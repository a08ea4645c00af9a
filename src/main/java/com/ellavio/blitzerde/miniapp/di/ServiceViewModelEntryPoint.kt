/*
 * Hilt entry point in the singleton component that hands out the five mini app view models. The
 * file also holds the CreationExtras key under which this package's factories expect the owning
 * Service.
 */
package com.ellavio.blitzerde.miniapp.di

import android.app.Service
import androidx.lifecycle.viewmodel.CreationExtras
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel
import com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel
import com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ServiceViewModelEntryPoint {
    fun provideConfirmationViewModel(): ConfirmationViewModel
    fun provideFreeDriveViewModel(): FreeDriveViewModel
    fun provideMenuViewModel(): MenuViewModel
    fun provideWarningViewModel(): WarningViewModel
    fun provideMiniAppContainerViewModel(): MiniAppContainerViewModel
}

/**
 * The key is matched by object identity, so callers must put the Service under this exact
 * instance.
 */
val SERVICE_KEY = object : CreationExtras.Key<Service> {}
