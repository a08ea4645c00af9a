package net.ixdavel.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.ixdavel.blitzerde.databinding.FragmentDrawerServiceBinding

class ServiceEntryFragment : Fragment() {
    private lateinit var binding: FragmentDrawerServiceBinding
    /**
     * Looked up when a row is clicked, so late assignment takes effect. Clicks while it is null do
     * nothing, and a recreated fragment needs it set again.
     */
    var onServiceEntryClickedListener: OnServiceEntryClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit binding is only available after this runs.
        binding = FragmentDrawerServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.drawerServiceSos.setOnClickListener {
            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.SOS)
        }

        binding.drawerServiceNews.setOnClickListener {
            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.NEWS)
        }

        binding.drawerServiceHelp.setOnClickListener {
            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.HELP)
        }
        // These two views come from the same FragmentDrawerServiceBinding and report RATE and
        // CONTACT through this fragment's own listener.
        binding.drawerMoreRate.setOnClickListener {
            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.RATE)
        }

        binding.drawerMoreContact.setOnClickListener {
            onServiceEntryClickedListener?.onServiceEntryClicked(Entry.CONTACT)
        }
    }

    enum class Entry {
        SOS, NEWS, HELP, RATE, CONTACT
    }

    fun interface OnServiceEntryClickedListener {
        fun onServiceEntryClicked(entry: Entry)
    }
}
