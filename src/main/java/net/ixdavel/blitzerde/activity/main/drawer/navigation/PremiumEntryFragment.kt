package net.ixdavel.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.ixdavel.blitzerde.databinding.FragmentDrawerPremiumBinding

class PremiumEntryFragment : Fragment() {
    private lateinit var binding: FragmentDrawerPremiumBinding
    /**
     * Read at click time, so assigning it later still works. Clicks while it is null are ignored,
     * and recreation leaves it null until set again.
     */
    var onPremiumEntryClickedListener: OnPremiumEntryClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding exists only from onCreateView onward, and accessing it earlier throws.
        binding = FragmentDrawerPremiumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rows map one-to-one onto Entry values. Adding a row needs a new Entry and a new handler
        // here.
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

    enum class Entry {
        SHOP, LANDING, DONATION
    }

    fun interface OnPremiumEntryClickedListener {
        fun onPremiumEntryClicked(entry: Entry)
    }
}
