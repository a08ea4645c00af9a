/*
 * Shows a set of options as one list in a car list template, with the option at selectedIndex
 * marked as selected. Selecting a row runs that option's onClick.
 */
package com.ellavio.blitzerde.androidauto.screen.misc

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getCarIcon

/** Android Auto Screen with a list of option which are selectable. */
class SelectionScreen(carContext: CarContext, private val title: String, private val selectedIndex: Int, private val options: Set<Option>) : Screen(carContext) {
    /** A selectable entry of the list, running [onClick] when it is selected. */
    data class Option(val title: String, val text: String? = null, val iconRes: Int? = null, val onClick: () -> Unit)

    override fun onGetTemplate(): Template {
        /**
         * The reported index is mapped back to an option by the set's iteration order. Items are
         * added below in the same order, so index 2 is the third option added.
         */
        val itemList = ItemList.Builder()
            .setOnSelectedListener { index ->
                options.elementAt(index).onClick()
            }
            .setSelectedIndex(selectedIndex)
            .apply {
                options.forEach {
                    addItem(
                        Row.Builder().apply {
                            setTitle(it.title)

                            // Text and icon are added only when set; a null leaves that part off
                            // the row.
                            it.text?.let(::addText)

                            it.iconRes?.let { setImage(carContext.getCarIcon(it)) }
                        }.build()
                    )
                }
            }
        /**
         * The header back action and the strip from backToRootAction frame the single list built
         * above.
         */
        return ListTemplate.Builder().setTitle(title).setHeaderAction(Action.BACK).setActionStrip(backToRootAction()).setSingleList(itemList.build()).build()
    }
}
