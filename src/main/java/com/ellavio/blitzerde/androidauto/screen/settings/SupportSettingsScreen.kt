/*
 * Builds a list screen of support and debug settings: four toggle rows bound to preference keys
 * through addToggleRow, then one plain row that calls the constructor callback. The header offers
 * back navigation, and the action strip holds the action from backToRootAction.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRow

class SupportSettingsScreen(
    carContext: CarContext,
    private val onPublishDebugLocationClicked: () -> Unit
) : Screen(carContext) {

    override fun onGetTemplate(): Template {

        return ListTemplate.Builder()
            .setTitle(getString(R.string.settings_general_support_settings_title))
            .setHeaderAction(Action.BACK)
            .setActionStrip(backToRootAction())
            .setSingleList(
                ItemList.Builder()
                    .addToggleRow(
                        title = getString(R.string.settings_show_location_accuracy_debug_view_title),
                        preferenceKey = R.string.key_settings_show_gps_accuracy
                    )
                    .addToggleRow(
                        title = "Bigger info view",
                        preferenceKey = R.string.key_settings_bigger_debug_view
                    )
                    .addToggleRow(
                        title = "Show safe area",
                        preferenceKey = R.string.key_settings_android_auto_show_safe_area
                    )
                    .addToggleRow(
                        title = getString(R.string.settings_android_auto_use_car_gps_title),
                        preferenceKey = R.string.key_settings_android_auto_use_car_location_provider,
                        text = getString(R.string.settings_android_auto_use_car_gps_summary)
                    )
                    .addItem(
                        Row.Builder()
                            .setTitle("Publish debug location")
                            .setOnClickListener { onPublishDebugLocationClicked() }
                            .setBrowsable(false)
                            .build()
                    )
                    .build()
            )
            .build()
    }
}
