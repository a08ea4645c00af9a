/*
 * Drawer section fragment that inflates its view binding and reports taps on its three rows
 * (thanks, rate, share) as Entry values to a listener assigned from outside.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavio.blitzerde.databinding.FragmentDrawerMoreBinding

class MoreEntryFragment : Fragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so it must not be touched before the
     * view exists.
     */
    private lateinit var binding: FragmentDrawerMoreBinding

    /**
     * While null, taps are silently dropped because each click handler uses a safe call.
     */
    var onMoreEntryClickedListener: OnMoreEntryClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrawerMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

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

    /**
     * One value per clickable row, passed unchanged to the listener.
     */
    enum class Entry {
        THANKS,
        RATE,
        SHARE
    }

    interface OnMoreEntryClickedListener {
        fun onMoreEntryClicked(entry: Entry)
    }
}
