package net.ixdavel.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.ixdavel.blitzerde.databinding.FragmentDrawerMoreBinding

class MoreEntryFragment : Fragment() {
    private lateinit var binding: FragmentDrawerMoreBinding
    /**
     * Read at click time, so it can be set after the view exists. Clicks while it is null are
     * dropped, and it must be set again when the fragment is recreated.
     */
    var onMoreEntryClickedListener: OnMoreEntryClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned here, so binding must not be touched before onCreateView.
        binding = FragmentDrawerMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each row reports only its Entry, and the listener decides what to open.
        binding.drawerMoreThanks.setOnClickListener {
            onMoreEntryClickedListener?.onMoreEntryClicked(Entry.THANKS)
        }

        binding.drawerMoreRate.setOnClickListener {
            onMoreEntryClickedListener?.onMoreEntryClicked(Entry.RATE)
        }

        binding.drawerMoreShare.setOnClickListener {
            onMoreEntryClickedListener?.onMoreEntryClicked(Entry.SHARE)
        }
    }

    enum class Entry {
        THANKS, RATE, SHARE
    }

    fun interface OnMoreEntryClickedListener {
        fun onMoreEntryClicked(entry: Entry)
    }
}
