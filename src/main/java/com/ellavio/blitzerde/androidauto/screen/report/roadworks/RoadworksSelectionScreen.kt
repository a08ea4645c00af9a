/*
 * Presents a two-tile car grid for reporting roadworks as either short-term or permanent. A tap
 * passes the class of RoadworksShort or RoadworksPermanent to the constructor's callback, which
 * decides what happens next.
 */
package com.ellavio.blitzerde.androidauto.screen.report.roadworks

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
 * The callback parameter has the same shape as in the other report selection screens, so one
 * handler can serve all of them.
 */
class RoadworksSelectionScreen(
    carContext: CarContext,
    private val onWarningTypeSelected: (kClass: KClass<out Warning.Type>) -> Unit,
) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        // Both tile icons come from com.ellavio.blitzerde.shared.R rather than this module's R,
        // while the titles still come from the local string resources.
        return GridTemplate.Builder()
            .setTitle(getString(R.string.report_entry_roadworks))
            .setHeaderAction(Action.BACK)
            .setSingleList(
                ItemList.Builder()
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_road_works_short))
                            .setImage(carContext.getCarIcon(com.ellavio.blitzerde.shared.R.drawable.melden_baustelle_tag))
                            .setOnClickListener {
                                onWarningTypeSelected.invoke(Warning.Type.RoadworksShort::class)
                            }
                            .build(),
                    )
                    .addItem(
                        GridItem.Builder()
                            .setTitle(getString(R.string.report_entry_road_works_permanent))
                            .setImage(carContext.getCarIcon(com.ellavio.blitzerde.shared.R.drawable.melden_baustelle_dauer))
                            .setOnClickListener {
                                // Permanent roadworks map to a type of their own, so the caller
                                // can tell the two durations apart by class alone.
                                onWarningTypeSelected.invoke(Warning.Type.RoadworksPermanent::class)
                            }
                            .build(),
                    )
                    .build(),
            )
            .build()
    }
}
