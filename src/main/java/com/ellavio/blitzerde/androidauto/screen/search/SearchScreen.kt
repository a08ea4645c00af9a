/*
 * Shows an Android Auto search screen whose rows come from a SearchViewModel fetched through a
 * Hilt entry point. Text typed or submitted in the car is forwarded to the view model, and each
 * state change it emits triggers invalidate, which rebuilds the template. Picking a row hands a
 * SearchResultRoutable to onEntrySelected.
 */
package com.ellavio.blitzerde.androidauto.screen.search

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Item
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ellavio.blitzerde.shared.feature.search.SearchResultRoutable
import com.ellavio.blitzerde.shared.toGMLatLng
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.ui.formatter.RoundedDistanceConverter
import net.ixdavel.multiplatform.navigation.ui.utils.LabelParser

class SearchScreen(
    carContext: CarContext,
    private val query: String = "",
    private val onEntrySelected: (Routable) -> Unit
) : Screen(carContext), SearchTemplate.SearchCallback, DefaultLifecycleObserver {

    /**
     * Resolved lazily from the application component, so the first access, in init, performs the
     * lookup.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(
            carContext,
            SearchScreenEntryPoint::class.java
        )
    }

    init {
        // Re-render the template whenever the search state changes
        lifecycleScope.launch {
            // Collection runs in the screen's lifecycleScope, so re-rendering stops when the
            // screen's lifecycle ends.
            entryPoint.searchViewModel.state.collect { invalidate() }
        }
        lifecycle.addObserver(this)
        // Seeds the view model with the constructor query; setInitialSearchText shows the same
        // text in the search box.
        entryPoint.searchViewModel.onQueryChanged(query)
    }

    override fun onGetTemplate(): Template {
        return createSearchTemplate()
    }

    /**
     * Reads the latest state snapshot at render time: History and Results both become rows, while
     * Searching sets loading and adds no item list.
     */
    private fun createSearchTemplate(
        state: SearchViewModel.UiState = entryPoint.searchViewModel.state.value
    ): Template {
        val builder = SearchTemplate.Builder(this).apply {
            setHeaderAction(Action.BACK)
            setInitialSearchText(query)
            when (state){
                is SearchViewModel.UiState.History -> setItemList(state.items.toItemList())
                is SearchViewModel.UiState.Results -> setItemList(state.items.toItemList())
                is SearchViewModel.UiState.Searching -> setLoading(true)
            }
        }

        return builder.build()
    }



    private fun Collection<SearchViewModel.Entry>.toItemList() = ItemList.Builder().apply {
        forEach { addItem(it.toItem()) }
    }.build()

    private fun SearchViewModel.Entry.toItem(): Item = Row.Builder().apply {
        setTitle(LabelParser.parseTitle(label))

        // Missing parts are dropped, so two parts render as "distance • subtitle" and a single
        // part appears alone.
        val additionalText = listOfNotNull(
            distance?.let { distance ->
                RoundedDistanceConverter()
                    .convert(distance)
                    .let { "${it.value} ${it.unit}" }
            },
            LabelParser.parseSubtitle(label)
        ).joinToString(" \u2022 ")
        addText(additionalText)

        setOnClickListener {
            // The routable's last argument is the label before the first ", ", so "Main St 5,
            // Berlin" gives "Main St 5".
            onEntrySelected(
                SearchResultRoutable(
                    id,
                    label,
                    latLng.toGMLatLng(),
                    label.split(", ").firstOrNull()
                )
            )
        }
    }.build()

    override fun onSearchSubmitted(searchText: String) {
        super.onSearchSubmitted(searchText)
        entryPoint.searchViewModel.onQueryChanged(searchText)
    }

    /**
     * Every keystroke reaches the view model, not only submitted searches.
     */
    override fun onSearchTextChanged(searchText: String) {
        super.onSearchTextChanged(searchText)
        entryPoint.searchViewModel.onQueryChanged(searchText)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Calls onQueryChanged with no argument, so the view model's default query applies once
        // the screen is gone.
        entryPoint.searchViewModel.onQueryChanged()
    }

    interface SearchScreenEntryPoint {
        val searchViewModel: SearchViewModel
    }
}
