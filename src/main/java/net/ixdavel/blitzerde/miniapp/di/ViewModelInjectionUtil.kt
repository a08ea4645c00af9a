/*
 * Key under which callers put the Service into CreationExtras for the factories.
 */
package net.ixdavel.blitzerde.miniapp.di

import android.app.Service
import androidx.lifecycle.viewmodel.CreationExtras

val SERVICE_KEY = object : CreationExtras.Key<Service> {}
