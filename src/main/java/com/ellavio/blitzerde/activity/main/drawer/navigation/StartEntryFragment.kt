/*
 * Shows the start section of the navigation drawer, where each row logs a per-row analytics
 * counter and passes a fixed Entry to a host-assigned listener. The view binding is created in
 * onCreateView, and onViewCreated attaches the click handlers to it, so the handlers depend on
 * that order. Every row follows the same two-step pattern of counting first and then calling the
 * listener.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.databinding.FragmentDrawerStartBinding
import com.ellavio.blitzerde.shared.analytics.AppAnalytics

class StartEntryFragment : Fragment() {

    /**
     * Implemented by the host so it can react to the chosen start entry; the fragment itself only
     * reports the choice.
     */
    interface OnStartEntryClickListener {
        fun onStartEntryClicked(entry: Entry)
    }

    /**
     * Assigned in onCreateView before onViewCreated reads it; earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDrawerStartBinding

    /**
     * Looked up on each click, so it can be set or replaced at any time. When it is null, taps are
     * counted but otherwise ignored.
     */
    var onStartEntryClickListener: OnStartEntryClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrawerStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.drawerStartClassic.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_classic_clicked))
            onStartEntryClickListener?.onStartEntryClicked(Entry.CLASSIC)
        }
        binding.drawerStartMap.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_map_clicked))
            onStartEntryClickListener?.onStartEntryClicked(Entry.MAP)
        }
        binding.drawerStartStatus.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_status_clicked))
            onStartEntryClickListener?.onStartEntryClicked(Entry.STATUS)
        }
        binding.drawerStartPoiSearch.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_poi_clicked))
            onStartEntryClickListener?.onStartEntryClicked(Entry.POI_SEARCH)
        }
        binding.drawerStartMiniApp.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_mini_app_clicked))
            onStartEntryClickListener?.onStartEntryClicked(Entry.MINI_APP)
        }
        binding.drawerStartTraffic.setOnClickListener {
            AppAnalytics.incrementCounter(getString(R.string.metric_drawer_start_traffic_clicked))
            onStartEntryClickListener?.onStartEntryClicked(Entry.TRAFFIC)
        }
    }

    /**
     * The declaration order here differs from the order the click handlers are wired, so a
     * constant's ordinal does not tell you its row position.
     */
    enum class Entry {
        CLASSIC, MAP, MINI_APP, POI_SEARCH, STATUS, TRAFFIC
    }


}
