/*
 * Shows a full-screen message saying the beta has ended, with two actions: one closes the app and
 * one opens targetUri in an external activity. Both actions use parked-only listeners, so the host
 * delivers their clicks only while the car is parked.
 */
package com.ellavio.blitzerde.androidauto.usacases

import android.content.Intent
import android.net.Uri
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.showToast

/**
 * Full screen for deprecation of the beta test app.
 */
internal class DeprecationScreen(carContext: CarContext, private val targetUri: String) :
    Screen(carContext) {

    override fun onGetTemplate(): Template {
        val message =
            "Dieser Beta-Test ist beendet. Bitte installiere die offizielle Lordetor.de PRO Automotive App aus dem Play Store."

        return MessageTemplate.Builder(
            message
        )
            .addAction(
                Action.Builder()
                    .setTitle(getString(R.string.close))
                    .setOnClickListener(
                        ParkedOnlyOnClickListener.create {
                            // Ends the whole car app session, not just this screen.
                            carContext.finishCarApp()
                        }
                    ).build()
            )
            .addAction(
                Action.Builder()
                    .setTitle("Zum Play Store")
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setOnClickListener(ParkedOnlyOnClickListener.create {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUri)).apply {
                                // Needed because the activity is started from the car context
                                // rather than from an activity.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            carContext.startActivity(intent)

                            // Reached only when startActivity did not throw, so the app stays open
                            // if the link cannot be opened.
                            carContext.finishCarApp()
                        } catch (e: Exception) {
                            // Any exception from building or starting the intent lands here and
                            // shows a toast; the screen itself stays as it is.
                            carContext.showToast("Play Store App nicht gefunden")
                        }
                    })
                    .build()
            )
            .setHeaderAction(Action.APP_ICON)
            .build()
    }
}
