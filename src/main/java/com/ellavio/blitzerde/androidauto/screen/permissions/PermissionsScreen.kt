/*
 * Shows a car-screen message asking the user to grant the permissions listed in a string-array
 * resource, with one action that requests them and one that closes the car app. The result goes to
 * the constructor callback as one boolean. Both actions are parked-only listeners, so they respond
 * only while the vehicle is parked.
 */
package com.ellavio.blitzerde.androidauto.screen.permissions

import android.Manifest
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getString

class PermissionsScreen(
    carContext: CarContext,
    private val onPermissionsGranted: (granted: Boolean) -> Unit
) : Screen(carContext) {

    override fun onGetTemplate(): Template {

        return MessageTemplate.Builder(getString(R.string.android_auto_permission_message)).apply {
            addAction(
                Action.Builder()
                    .setTitle(getString(R.string.grant_permissions))
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setOnClickListener(ParkedOnlyOnClickListener.create {
                        // The callback gets true only if fine location is among the approved
                        // permissions. Other approved permissions without it still give false, and
                        // the rejected list is ignored.
                        carContext.requestPermissions(carContext.resources.getStringArray(R.array.required_permissions).toList()) { approved, _ ->
                            if (approved.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                onPermissionsGranted(true)
                            } else {
                                onPermissionsGranted(false)
                            }
                        }
                    })
                    .build()
            )
            addAction(
                Action.Builder()
                    .setTitle(getString(R.string.close))
                    .setOnClickListener(ParkedOnlyOnClickListener.create {
                        // This ends the whole car app, not just this screen, so the callback is
                        // never called on this path.
                        carContext.finishCarApp()
                    })
                    .build()
            )
            setHeaderAction(Action.APP_ICON)
        }
            .build()
    }
}
