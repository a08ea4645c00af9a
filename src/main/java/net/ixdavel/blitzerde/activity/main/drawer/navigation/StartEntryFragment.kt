/*
 * Shows the start part of the navigation drawer and reports which of its six rows was tapped, as
 * an Entry value, to an optional listener set by the host. onCreateView inflates and stores the
 * binding that onViewCreated then uses to attach one click handler per row.
 */
package net.ixdavel.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.ixdavel.blitzerde.databinding.FragmentDrawerStartBinding

class StartEntryFragment : Fragment() {

    // region data
    private lateinit var binding: FragmentDrawerStartBinding
    /**
     * This is looked up inside each handler, so a listener assigned after onViewCreated still gets
     * taps. While it is null, taps are ignored.
     */
    var onStartEntryClickListener: OnStartEntryClickListener? = null

    // endregion


    // region lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing false lets the fragment machinery attach the root to the container.
        binding = FragmentDrawerStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.drawerStartClassic.setOnClickListener {
            onStartEntryClickListener?.onStartEntryClicked(Entry.CLASSIC)
        }
        binding.drawerStartMap.setOnClickListener {
            onStartEntryClickListener?.onStartEntryClicked(Entry.MAP)
        }
        binding.drawerStartStatus.setOnClickListener {
            onStartEntryClickListener?.onStartEntryClicked(Entry.STATUS)
        }
        binding.drawerStartPoiSearch.setOnClickListener {
            onStartEntryClickListener?.onStartEntryClicked(Entry.POI_SEARCH)
        }
        // The row bound as drawerStartPip reports MINI_APP, so the view name and the Entry name
        // differ.
        binding.drawerStartPip.setOnClickListener {
            onStartEntryClickListener?.onStartEntryClicked(Entry.MINI_APP)
        }
        binding.drawerStartTraffic.setOnClickListener {
            onStartEntryClickListener?.onStartEntryClicked(Entry.TRAFFIC)
        }
    }
    // endregion


    // region nested declarations
    interface OnStartEntryClickListener {
        fun onStartEntryClicked(entry: Entry)
    }

    /**
     * The declaration order differs from the order the rows are wired, so ordinals do not follow
     * the on-screen wiring order.
     */
    enum class Entry {
        CLASSIC,
        MAP,
        MINI_APP,
        POI_SEARCH,
        STATUS,
        TRAFFIC
    }
    // endregion

}
