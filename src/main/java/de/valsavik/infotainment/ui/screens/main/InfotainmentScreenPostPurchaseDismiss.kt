/*
 * Returns a callback that dismisses the post-purchase info by setting the shared state to null,
 * which recomposes whatever reads it.
 */
package de.valsavik.infotainment.ui.screens.main

import androidx.compose.runtime.MutableState
import de.valsavik.infotainment.core.model.PaymentConfig

internal fun postPurchaseDismissCallback(postPurchaseInfo: MutableState<PaymentConfig.PostPurchaseInfo?>): () -> Unit =
    { postPurchaseInfo.value = null }
