/*
 * Supplies Coil image loaders to Compose, either a plain default or one built with a
 * DriveCastInterceptor.
 */
package de.valsavik.infotainment.ui.composables

import android.content.Context

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.platform.LocalContext

import coil3.ImageLoader

import de.valsavik.infotainment.core.InfotainmentComponent

/**
 * When nothing is provided, each read builds a new plain loader from the current LocalContext,
 * with no interceptor.
 */
val LocalDriveCastImageLoader: ProvidableCompositionLocal<ImageLoader> = compositionLocalWithComputedDefaultOf {
    ImageLoader(LocalContext.currentValue)
}

fun createDriveCastImageLoader(
    context: Context,
    infotainmentComponent: InfotainmentComponent,
): ImageLoader = ImageLoader.Builder(context)
    .components {
        // The interceptor gets the component and runs on every request made through this loader.
        add(DriveCastInterceptor(infotainmentComponent))
    }
    .build()
