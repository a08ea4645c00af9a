/*
 * Shows a car grid for reporting mobile checks, with tiles for a mobile speed camera, a mobile
 * distance check and a mobile red-light camera. Each tile's click listener passes the Kotlin class
 * of its Warning.Type subtype to the callback given in the constructor. The screen holds no state
 * of its own, and a choice has no effect beyond that callback call.
 */
package com.ellavio.blitzerde.androidauto.screen.report.mobile

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import net.ixdavel.blitzerde.model.Warning
import kotlin.reflect.KClass

/**
 * The caller owns what a choice leads to. The callback gets only a KClass, so the caller must
 * create the matching warning and handle any screen change.
 */
class MobileSpeedCamSelectionScreen(
    carContext: CarContext,
    private val onWarningTypeSelected: (kClass: KClass<out Warning.Type>) -> Unit,
) : Screen(carContext) {
    /**
     * A new template is built on every host request, with the three tiles in a fixed order under
     * the mobile report title. The BACK header action allows leaving without a selection.
     */
    override fun onGetTemplate(): Template {
        return GridTemplate.Builder()
            .setTitle(getString(R.string.report_entry_mobile))
            .setHeaderAction(Action.BACK)
            .setSingleList(
                ItemList.Builder()
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_mobile_speed_camera))
                            .setImage(carContext.getCarIcon(R.drawable.melden_mobil_geschwindigkeit))
                            .setOnClickListener {
                                onWarningTypeSelected.invoke(Warning.Type.MobileSpeedCamera::class)
                            }
                            .build(),
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_mobile_distance_check))
                            .setImage(carContext.getCarIcon(R.drawable.melden_mobil_abstand))
                            .setOnClickListener {
                                // Distance checks are reported as their own type,
                                // MobileDistanceCheckCamera, separate from MobileSpeedCamera.
                                onWarningTypeSelected.invoke(Warning.Type.MobileDistanceCheckCamera::class)
                            }
                            .build(),
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_mobile_red_light))
                            .setImage(carContext.getCarIcon(R.drawable.melden_mobil_rotlicht))
                            .setOnClickListener {
                                onWarningTypeSelected.invoke(Warning.Type.MobileRedLightCamera::class)
                            }
                            .build(),
                    )
                    .build(),
            )
            .build()
    }
}
