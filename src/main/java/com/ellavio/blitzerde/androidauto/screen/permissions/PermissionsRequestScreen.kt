/*
 * Shows a parked-only prompt asking the driver to grant the permissions listed in a resource
 * array, with one action that ends the car app and one that requests them. The grant action calls
 * requestPermissions on the CarContext. If nothing is rejected, it calls onDone. Otherwise it
 * opens the app settings. When the CarContext is not automotive, a toast asking to continue on the
 * phone comes before the request and before opening settings.
 */
package com.ellavio.blitzerde.androidauto.screen.permissions

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.openAppSettings
import com.ellavio.blitzerde.androidauto.core.showToast

class PermissionsRequestScreen(carContext: CarContext, private val onDone: () -> Unit) : Screen(carContext) {
    /**
     * The array is read on each click rather than cached, so a request always uses the resource
     * values current at that moment.
     */
    private fun getPermissions(): List<String> = carContext.resources.getStringArray(R.array.android_auto_required_permissions).toList()

    override fun onGetTemplate(): Template =
        MessageTemplate.Builder(getString(R.string.android_auto_permission_message))
            .setIcon(carContext.getCarIcon(R.drawable.ic_settings_permissions))
            .addAction(
                Action.Builder()
                    .setTitle(getString(R.string.close)).setOnClickListener(ParkedOnlyOnClickListener.create(carContext::finishCarApp))
                    .build(),
            ).addAction(
                Action.Builder()
                    .setTitle(getString(R.string.grant_permissions))
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setOnClickListener(ParkedOnlyOnClickListener.create(::onGrandPermissionClicked))
                    .build(),
            ).setHeaderAction(Action.APP_ICON)
            .build()

    /**
     * Runs only while parked, because both actions are wrapped in ParkedOnlyOnClickListener.
     */
    private fun onGrandPermissionClicked() {
        if (!carContext.isAutomotive()) carContext.showToast(R.string.toast_continue_on_phone)
        // The callback gets granted and rejected lists, but only the rejected list is checked: a
        // single rejected permission skips onDone and sends the user to app settings instead.
        carContext.requestPermissions(getPermissions()) { _, rejected ->
            if (rejected.isEmpty()) {
                onDone.invoke()
            } else {
                if (!carContext.isAutomotive()) carContext.showToast(R.string.toast_continue_on_phone)
                carContext.openAppSettings()
            }
        }
    }
}
