/*
 * Implements the premium drawer entry listener, choosing what each tapped PremiumEntryFragment
 * entry does through one when branch over the entry value.
 */
package com.ellavio.blitzerde.activity.main

import com.ellavio.blitzerde.activity.main.drawer.navigation.PremiumEntryFragment
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification

internal class PremiumEntryClickedListener : PremiumEntryFragment.OnPremiumEntryClickedListener {
    override fun onPremiumEntryClicked(entry: PremiumEntryFragment.Entry) {
        when (entry) {
            PremiumEntryFragment.Entry.SHOP -> BlitzerdeNotification.showToast("Not yet implemented")
            PremiumEntryFragment.Entry.LANDING -> BlitzerdeNotification.showToast("Not yet implemented")
            PremiumEntryFragment.Entry.DONATION -> BlitzerdeNotification.showToast("Not yet implemented")
        }
    }
}
