/*
 * Shows a list of options on the car screen in one of two modes, chosen by selectedIndex. With a
 * starting index, picking a row runs that option's onClick and remembers the index. When the
 * lifecycle reaches onDestroy, the last picked index goes to onDone. Without a starting index,
 * every row is clickable on its own and onDone is never called.
 */
package com.ellavio.blitzerde.androidauto.screen.misc

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.ellavio.blitzerde.androidauto.core.getCarIcon

class ListSelectionScreen(
    carContext: CarContext,
    private val title: String,
    private val selectedIndex: Int? = null,
    private val options: Set<Option>,
    private val onDone: (Int) -> Unit = {},
) : Screen(carContext), DefaultLifecycleObserver {

    // Last selected index, reported to onDone when the screen is destroyed
    private var onFinalSelection: Int? = null

    init {
        // Registering as an observer is what makes onDestroy below run. Without it, the final
        // selection would never reach onDone.
        this.lifecycle.addObserver(this)
    }

    override fun onGetTemplate(): Template =
        ListTemplate
            .Builder()
            .setTitle(title)
            .setHeaderAction(Action.BACK)
            .setSingleList(
                ItemList.Builder()
                    .apply {
                        // The selection index is a row position, and rows are added by iterating
                        // options in the same order elementAt walks. For options A, B and C with
                        // selectedIndex 0, picking the third row runs C.onClick and stores 2.
                        selectedIndex?.let { selectedIndex ->
                            setOnSelectedListener { index ->
                                options.elementAt(index).onClick()
                                onFinalSelection = index
                            }
                            setSelectedIndex(selectedIndex)
                        }
                    }
                    .apply {
                        options.forEach { option ->
                            addItem(
                                Row.Builder()
                                    .setTitle(option.title)
                                    .apply {
                                        option.text?.let(this::addText)
                                    }
                                    .apply {
                                        option.iconRes?.let { iconRes ->
                                            carContext.getCarIcon(iconRes)
                                                .let(this::setImage)

                                        }
                                    }
                                    .setEnabled(option.enabled)
                                    .apply {
                                        // Rows get their own click listener only when
                                        // selectedIndex is null. Otherwise clicks go through the
                                        // list's selection listener.
                                        if (selectedIndex == null) {
                                            setOnClickListener(option.onClick)
                                        }
                                    }
                                    .build()
                            )
                        }
                    }
                    .build()
            )
            .build()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // onDone runs only if a row was picked. With no pick, or with selectedIndex null, it is
        // skipped.
        onFinalSelection?.let(onDone)
    }

    data class Option(
        val title: String,
        val text: String? = null,
        val iconRes: Int? = null,
        val enabled: Boolean = true,
        val onClick: () -> Unit,
    )
}
