/*
 * Builds an Android for Cars grid screen with three report tiles: fixed speed camera, red-light
 * camera and section control. Tapping a tile hands the Kotlin class of the matching Warning.Type
 * subtype to a callback that the creator of the screen supplies, and the screen itself does
 * nothing more with the choice. It keeps no state, so every template it returns is built the same
 * way.
 */
package com.ellavio.blitzerde.androidauto.screen.report.fixed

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
 * The callback receives a class reference and not a Warning.Type instance, so the caller must
 * build the warning itself. Any navigation after a tap, such as pushing a follow-up screen or
 * popping this one, must also be done inside the callback.
 */
class FixedSpeedCamSelectionScreen(
    carContext: CarContext,
    private val onWarningTypeSelected: (kClass: KClass<out Warning.Type>) -> Unit,
) : Screen(carContext) {
    /**
     * The host may call this whenever it needs a template, and each call builds a fresh template.
     * Tiles appear in the order they are added, and the BACK header action lets the driver leave
     * without choosing.
     */
    override fun onGetTemplate(): Template {
        return GridTemplate.Builder()
            .setTitle(getString(R.string.report_entry_fixed))
            .setHeaderAction(Action.BACK)
            .setSingleList(
                ItemList.Builder()
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_fixed_speed_camera))
                            .setImage(carContext.getCarIcon(R.drawable.melden_fest_geschwindigkeit))
                            .setOnClickListener {
                                onWarningTypeSelected.invoke(Warning.Type.FixedSpeedCamera::class)
                            }
                            .build(),
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_fixed_red_light))
                            .setImage(carContext.getCarIcon(R.drawable.melden_fest_rotlicht))
                            .setOnClickListener { onWarningTypeSelected.invoke(Warning.Type.RedLightCamera::class) }
                            .build(),
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_section))
                            .setImage(carContext.getCarIcon(R.drawable.melden_fest_abschnitt))
                            .setOnClickListener {
                                // The section tile reports only SectionControlStart, so a section
                                // is reported from its start type alone.
                                onWarningTypeSelected.invoke(Warning.Type.SectionControlStart::class)
                            }
                            .build(),
                    )
                    .build(),
            )
            .build()
    }
}
