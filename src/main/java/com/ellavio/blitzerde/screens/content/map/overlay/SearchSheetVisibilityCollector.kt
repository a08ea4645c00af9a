/*
 * Treats a Hidden sheet value as a dismissal only after some non-Hidden value has been seen, then
 * hides the soft keyboard and reports the dismissal.
 */
package com.ellavio.blitzerde.screens.content.map.overlay

import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class SearchSheetVisibilityCollector<T>(
    private val hasBeenShown: Ref.BooleanRef,
    private val keyboardController: SoftwareKeyboardController?,
    private val onSearchDismiss: () -> Unit
) : FlowCollector<ModalBottomSheetValue> {
    public override suspend fun emit(value: ModalBottomSheetValue): Unit {
        if (value != ModalBottomSheetValue.Hidden) {
            hasBeenShown.element = true
        } else if (hasBeenShown.element) {
            // Dismiss only once the sheet has actually been visible
            keyboardController?.hide()
            onSearchDismiss()
        }
    }
}
