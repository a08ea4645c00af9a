/*
 * Builds animated-visibility content that shows the post-purchase screen for the info held in ref,
 * with a back action that dismisses it.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.node.Ref
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.ui.screens.purchase.PostPurchaseScreen

internal fun postPurchaseContent(
    ref: Ref<PaymentConfig.PostPurchaseInfo?>,
    postPurchaseInfo: MutableState<PaymentConfig.PostPurchaseInfo?>,
): (@Composable AnimatedVisibilityScope.() -> Unit) =
    {
        // Nothing is shown once the info has been dismissed
        ref.value?.apply {
            // The callback is remembered so recompositions reuse it, and back press nulls
            // postPurchaseInfo while leaving ref untouched.
            PostPurchaseScreen(
                postPurchaseInfo = this,
                onBackPress = remember { postPurchaseDismissCallback(postPurchaseInfo) },
            )
        }
    }
