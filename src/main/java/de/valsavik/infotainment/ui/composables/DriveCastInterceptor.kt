/*
 * Serves Coil image requests from bytes supplied by InfotainmentComponent, decoding them into a
 * bitmap and returning a success or error result.
 */
package de.valsavik.infotainment.ui.composables

import android.graphics.BitmapFactory
import coil3.asImage
import coil3.intercept.Interceptor
import coil3.request.ErrorResult
import coil3.request.ImageResult
import coil3.request.SuccessResult

import de.valsavik.infotainment.core.InfotainmentComponent

/**
 * Resolves image requests through the infotainment component instead of the regular fetch pipeline.
 */
internal class DriveCastInterceptor(
    private val infotainmentComponent: InfotainmentComponent
) : Interceptor {
    /**
     * chain.proceed is never called, so no later interceptor or fetcher sees the request. The
     * request data's toString form is the lookup key, and null bytes give an ErrorResult with no
     * image.
     */
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val data = chain.request.data.toString()
        val imageData = infotainmentComponent.getOrFetchImage(data)
        return if (imageData != null) {
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            val image = bitmap.asImage()
            SuccessResult(image, chain.request)
        } else {
            ErrorResult(null, chain.request, IllegalStateException("Icon not found"))
        }
    }
}
