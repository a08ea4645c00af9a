/*
 * Holds the menu sheet's UI state, a list of rich news, and keeps it in step with what
 * ObserveRichNewsUseCase emits.
 */
package com.ellavio.blitzerde.screens.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.shared.model.RichNews
import com.ellavio.blitzerde.shared.usecases.ObserveRichNewsUseCase
import com.ellavio.blitzerde.shared.utils.launchAndCollect

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class MenuBottomSheetViewModel @Inject constructor(
    observeRichNews: ObserveRichNewsUseCase
) : ViewModel() {

    data class UiState(val richNews: List<RichNews> = emptyList())

    /**
     * Seeded from the use case's current value, so state already holds news before the first
     * collected emission arrives.
     */
    private val mutableState = MutableStateFlow(UiState(observeRichNews().value))
    val state: StateFlow<UiState> = mutableState

    init {
        viewModelScope.launchAndCollect(observeRichNews()) { richNews ->
            mutableState.update {
                // Replaces the whole state and ignores the previous one, so any field later added
                // to UiState would be reset to its default here.
                UiState(richNews = richNews)
            }
        }
    }
}
