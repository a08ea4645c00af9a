package de.valsavik.infotainment.ui.usecases

import dagger.Lazy
import de.valsavik.infotainment.core.InfotainmentComponent
import javax.inject.Inject

/**
 * The image bytes of a DriveCast icon id, from the component's cache or fetched from the backend;
 * null when neither has it.
 */
class GetOrFetchImageUseCase @Inject constructor(
    private val infotainmentComponent: Lazy<InfotainmentComponent>,
) {
    suspend operator fun invoke(imageId: String): ByteArray? =
        infotainmentComponent.get().getOrFetchImage(imageId)
}
