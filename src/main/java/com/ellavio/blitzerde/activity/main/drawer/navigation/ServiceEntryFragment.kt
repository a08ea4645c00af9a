/*
 * Drawer service section fragment that inflates its binding, maps five rows to Entry values and
 * forwards each tap to a listener set from outside. Taps on news, help, rate and contact first
 * increment an AppAnalytics counter whose name comes from a string resource; SOS is forwarded
 * without any counter.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.databinding.FragmentDrawerServiceBinding
import com.ellavio.blitzerde.shared.analytics.AppAnalytics

class ServiceEntryFragment : Fragment() {

    private lateinit var binding: FragmentDrawerServiceBinding

    /**
     * While null, taps on the counted rows still increment their analytics counters, but nothing
     * is forwarded.
     */
    var onServiceEntryClickedListener: OnServiceEntryClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrawerServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No metric is recorded here, unlike every other row in this section.
        binding.drawerServiceSos.setOnClickListener {
            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.SOS)
        }

        binding.drawerServiceNews.setOnClickListener {
            // The counter is incremented before forwarding, so it counts the tap even when no
            // listener is set.
            val metric = getString(R.string.metric_drawer_service_news_clicked)
            AppAnalytics.incrementCounter(metric)

            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.NEWS)
        }

        binding.drawerServiceHelp.setOnClickListener {
            val metric = getString(R.string.metric_drawer_service_help_clicked)
            AppAnalytics.incrementCounter(metric)

            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.HELP)
        }

        // Rate and contact use bindings named drawerMore in this layout but still report as
        // service entries.
        binding.drawerMoreRate.setOnClickListener {
            val metric = getString(R.string.metric_drawer_service_rate_clicked)
            AppAnalytics.incrementCounter(metric)

            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.RATE)
        }

        binding.drawerMoreContact.setOnClickListener {
            val metric = getString(R.string.metric_drawer_service_contact_clicked)
            AppAnalytics.incrementCounter(metric)

            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.CONTACT)
        }
    }

    enum class Entry {
        SOS,
        NEWS,
        HELP,
        RATE,
        CONTACT
    }

    interface OnServiceEntryClickedListener {
        fun onServiceEntryClicked(entry: Entry)
    }
}
