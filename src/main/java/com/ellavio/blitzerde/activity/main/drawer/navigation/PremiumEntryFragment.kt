/*
 * Drawer section fragment that inflates its binding and turns taps on the shop, landing and
 * donation rows into Entry values for a listener set from outside.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavio.blitzerde.databinding.FragmentDrawerPremiumBinding

class PremiumEntryFragment : Fragment() {

    private lateinit var binding: FragmentDrawerPremiumBinding

    /**
     * Nullable and set from outside; while it is null, clicks on the three rows do nothing.
     */
    var onPremiumEntryClickedListener: OnPremiumEntryClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, so the fragment manager attaches it; stored
        // for the click wiring in onViewCreated.
        binding = FragmentDrawerPremiumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.drawerPremiumShop.setOnClickListener {
            onPremiumEntryClickedListener?.onPremiumEntryClicked(Entry.SHOP)
        }
        binding.drawerPremiumLanding.setOnClickListener {
            onPremiumEntryClickedListener?.onPremiumEntryClicked(Entry.LANDING)
        }
        binding.drawerPremiumDonation.setOnClickListener {
            onPremiumEntryClickedListener?.onPremiumEntryClicked(Entry.DONATION)
        }
    }

    /**
     * Each constant matches one row wired in onViewCreated.
     */
    enum class Entry {
        SHOP,
        LANDING,
        DONATION,
    }

    interface OnPremiumEntryClickedListener {
        fun onPremiumEntryClicked(entry: Entry)
    }
}
