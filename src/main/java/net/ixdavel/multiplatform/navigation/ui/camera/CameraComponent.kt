/*
 * Android singleton of the camera component whose padding reserves a share of screen height at the
 * top of the map.
 */
package net.ixdavel.multiplatform.navigation.ui.camera

import android.content.Context
import kotlin.math.roundToInt
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.camera.padding.PaddingProvider
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

class CameraComponent
private constructor(
    context: Context,
    navigationSdk: NavigationSdk,
    updateRate: Duration,
) : BaseCameraComponent(
        navigationSdk,
        object : PaddingProvider {
            // Recomputed on every call from the current screen height; for a 2000 px screen, 2000
            // × 0.4 = 800 px top padding, with the other sides at 0.
            override fun getPadding(): CameraUpdate.Padding {
                val paddingTop =
                    ((WindowUtils.getScreenHeight(context) * BaseCameraComponent.PADDING_TOP_RATIO).roundToInt())

                return CameraUpdate.Padding(
                    top = paddingTop,
                )
            }
        },
        updateRate,
    ) {
    companion object {
        private var instance: CameraComponent? = null

        /**
         * Inits component as singleton.
         *
         * @param updateRate The update frequency of the camera provider.
         */
        @JvmOverloads
        fun init(
            context: Context,
            navigationSdk: NavigationSdk,
            updateRate: Duration = BaseCameraComponent.DEFAULT_UPDATE_RATE,
        ): CameraComponent {
            // Only the first call builds the component; later calls keep its original context, SDK
            // and rate, ignore their arguments and just log a warning.
            if (instance == null) {
                instance = CameraComponent(context, navigationSdk, updateRate)
            } else {
                GMLog.w { "CameraComponent already created -> serving previous object" }
            }
            // Non-null here because either branch leaves instance set.
            return instance!!
        }
    }
}
