/*
 * Shows a car-screen message dialog built from a MessageTemplate. It has the message, an optional
 * title and an icon that falls back to an error drawable. It also has a back action in the header
 * and two buttons. Each button takes its label and callback from an OnButtonClickListener, and
 * only the positive button gets the primary background color.
 */
package com.ellavio.blitzerde.androidauto.screen.misc

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.getCarIcon

class DialogScreen(
    carContext: CarContext,
    private val message: String,
    private val title: String? = null,
    private val icon: CarIcon = carContext.getCarIcon(R.drawable.ic_android_auto_error),
    private val onPositiveButtonClick: OnButtonClickListener,
    private val onNegativeButtonClick: OnButtonClickListener,
) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        return MessageTemplate.Builder(message)
            .setHeaderAction(Action.BACK)
            .apply {
                // setTitle runs only when a title was given, so a null title leaves the template
                // without one.
                title?.let(this::setTitle)
            }
            .setIcon(icon)
            .addAction(
                Action.Builder()
                    .setTitle(onNegativeButtonClick.title)
                    .setOnClickListener(onNegativeButtonClick.onClick)
                    .build()
            )
            .addAction(
                Action.Builder()
                    .setTitle(onPositiveButtonClick.title)
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setOnClickListener(onPositiveButtonClick.onClick)
                    .build()
            )
            .build()
    }

    /**
     * Pairs a button label with its click callback. As a data class, two listeners are equal only
     * when both the title and the lambda reference match.
     */
    data class OnButtonClickListener(val title: String, val onClick: () -> Unit)

}
