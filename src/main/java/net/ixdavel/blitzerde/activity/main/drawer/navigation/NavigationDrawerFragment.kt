/*
 * Runs a navigation drawer with a column of category buttons and an entry area that shows either a
 * category menu or one category's entry fragment. A column tap, a tap in the menu, or a category
 * name in the arguments leads to setEntryFragment, followed by updateIndicator and
 * updateHeaderText. setEntryFragment wires the host's listeners into the new fragment and swaps it
 * into the entry container. currentCategory records which marker is visible, so the next switch
 * can hide it. onResume re-wires a restored entry fragment, then runs the registered ready
 * callbacks after a delay, while a shared scroll listener mirrors the column and the menu's scroll
 * positions.
 */
package net.ixdavel.blitzerde.activity.main.drawer.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.main.drawer.OnCloseClickedListener
import net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider
import net.ixdavel.blitzerde.databinding.FragmentDrawerBinding
import net.ixdavel.blitzerde.databinding.FragmentDrawerMainBinding
import net.ixdavel.blitzerde.widget.ObservableScrollView

@AndroidEntryPoint
class NavigationDrawerFragment : Hilt_NavigationDrawerFragment() {
    /**
     * Filled by addOnReadyCallback and never cleared, so every resume runs all registered
     * callbacks again.
     */
    private val onReadyCallback: MutableList<() -> Unit> = mutableListOf()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDrawerBinding

    @Inject
    lateinit var drawerGreetingProvider: DrawerGreetingProvider

    /**
     * The host sets these. They are copied into an entry fragment only when applyListener or the
     * category handler wires it, so a later change reaches a fragment already on screen only after
     * the next onResume.
     */
    var onCloseClickedListener: OnCloseClickedListener? = null
    var onMoreEntryClickedListener: MoreEntryFragment.OnMoreEntryClickedListener? = null
    var onPremiumEntryClickedListener: PremiumEntryFragment.OnPremiumEntryClickedListener? = null
    var onServiceEntryClickedListener: ServiceEntryFragment.OnServiceEntryClickedListener? = null
    var onSettingsEntryClickListener: SettingsEntryFragment.OnSettingsEntryClickListener? = null
    var onStartEntryClickedListener: StartEntryFragment.OnStartEntryClickListener? = null

    // Keeps the navigation column and the entry's scroll container scrolled in sync
    private val onScrollChangedListener = object : ObservableScrollView.ScrollChangeListener {
        override fun onScrollChanged(view: View, l: Int, t: Int, oldl: Int, oldt: Int) {
            // Looked up on every event because the entry fragment may have been replaced since the
            // last one; when the current entry has no such view this is null and column scrolls
            // are not mirrored.
            val scrollView = this@NavigationDrawerFragment.view?.findViewById<ObservableScrollView>(R.id.scrollContainer)

            // Routes by source so that each view copies its position onto the other.
            if (view == binding.drawerNavigationContainer) {
                scrollView?.scrollTo(l, t)
            } else if (view == scrollView) {
                binding.drawerNavigationContainer.scrollTo(l, t)
            }
        }
    }

    /**
     * Receives taps from the category menu and swaps in the matching entry; NONE maps back to the
     * menu itself.
     */
    private val onCategoryClickedListener =
        object : MainEntryFragment.OnCategoryClickedListener {
            override fun onCategoryClicked(category: MainEntryFragment.Category) {
                val fragment = when (category) {
                    MainEntryFragment.Category.START -> StartEntryFragment().apply {
                        this.setOnStartEntryClickListener(onStartEntryClickedListener)
                    }
                    MainEntryFragment.Category.PREMIUM -> PremiumEntryFragment().apply {
                        setOnPremiumEntryClickedListener(onPremiumEntryClickedListener)
                    }
                    MainEntryFragment.Category.SETTINGS -> SettingsEntryFragment().apply {
                        setOnSettingsEntryClickListener(onSettingsEntryClickListener)
                    }
                    MainEntryFragment.Category.SERVICE -> ServiceEntryFragment().apply {
                        setOnServiceEntryClickedListener(onServiceEntryClickedListener)
                    }
                    MainEntryFragment.Category.MORE -> MoreEntryFragment().apply {
                        setOnMoreEntryClickedListener(onMoreEntryClickedListener)
                    }
                    MainEntryFragment.Category.NONE -> MainEntryFragment()
                }

                // setEntryFragment runs applyListener as well, so the listener is assigned a
                // second time there.
                setEntryFragment(fragment)

                updateIndicator(category)
                updateHeaderText(category)
            }
        }

    /**
     * Starts at NONE, meaning no marker is shown; only updateIndicator changes it.
     */
    private var currentCategory: MainEntryFragment.Category =
        MainEntryFragment.Category.NONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDrawerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.drawerClose.setOnClickListener {
            onCloseClickedListener?.onCloseClicked()
        }
        binding.drawerCategoryStart.setOnClickListener {
            showStartEntry()
        }
        binding.drawerCategorySettings.setOnClickListener {
            showSettingsEntry()
        }
        binding.drawerCategoryPremium.setOnClickListener {
            showPremiumEntry()
        }
        binding.drawerCategoryMore.setOnClickListener {
            showMoreEntry()
        }
        binding.drawerCategoryService.setOnClickListener {
            showServiceEntry()
        }

        // Only the column is hooked up here; the menu's scroll container gets the same listener
        // through MainEntryFragment.onScrollChangeListener.
        binding.drawerNavigationContainer.setScrollChangeListener(
            onScrollChangedListener
        )

        // Greeting shown while no category is chosen; updateHeaderText replaces it per category
        // and restores it for NONE.
        binding.drawerNavigationGreetingText.text = drawerGreetingProvider.getGreeting()
    }

    /**
     * Each show method builds a fresh fragment without listeners and relies on setEntryFragment to
     * wire it; choosing the same category again still replaces the fragment.
     */
    private fun showServiceEntry() {
        setEntryFragment(ServiceEntryFragment())

        updateIndicator(MainEntryFragment.Category.SERVICE)
        updateHeaderText(MainEntryFragment.Category.SERVICE)
    }

    private fun showMoreEntry() {
        setEntryFragment(MoreEntryFragment())

        updateIndicator(MainEntryFragment.Category.MORE)
        updateHeaderText(MainEntryFragment.Category.MORE)
    }

    private fun showPremiumEntry() {
        setEntryFragment(PremiumEntryFragment())

        updateIndicator(MainEntryFragment.Category.PREMIUM)
        updateHeaderText(MainEntryFragment.Category.PREMIUM)
    }

    private fun showSettingsEntry() {
        setEntryFragment(SettingsEntryFragment())

        updateIndicator(MainEntryFragment.Category.SETTINGS)
        updateHeaderText(MainEntryFragment.Category.SETTINGS)
    }

    private fun showStartEntry() {
        setEntryFragment(StartEntryFragment())
        updateIndicator(MainEntryFragment.Category.START)
        updateHeaderText(MainEntryFragment.Category.START)
    }

    private fun setEntryFragment(fragment: Fragment) {
        // Listeners are set before the commit so they are in place when the fragment's view is
        // created; MainEntryFragment reads onScrollChangeListener in onViewCreated.
        applyListener(fragment)

        // commit is asynchronous, so the new entry's view exists only after the main thread runs
        // the transaction.
        parentFragmentManager.beginTransaction()
            .replace(R.id.drawer_entry_fragment, fragment, ENTRY_TAG)
            .commit()
    }

    override fun onResume() {
        super.onResume()

        // The string is compared with enum names, so "SETTINGS" opens settings, while "NONE" or
        // any unknown text falls to reset. Without arguments or the key, the current entry stays
        // as it is.
        arguments?.getString(CATEGORY_KEY)?.let {
            when (it) {
                MainEntryFragment.Category.START.toString() -> showStartEntry()
                MainEntryFragment.Category.SETTINGS.toString() -> showSettingsEntry()
                MainEntryFragment.Category.MORE.toString() -> showMoreEntry()
                MainEntryFragment.Category.PREMIUM.toString() -> showPremiumEntry()
                MainEntryFragment.Category.SERVICE.toString() -> showServiceEntry()
                else -> reset()
            }

            // Removing the key makes the requested category apply once, so a later resume keeps
            // whatever entry the user has moved to.
            arguments?.remove(CATEGORY_KEY)
        }

        // A fragment restored by the fragment manager comes back without its in-memory listeners;
        // finding it by ENTRY_TAG and re-wiring restores them.
        activity?.supportFragmentManager?.findFragmentByTag(ENTRY_TAG)?.let { fragment ->
            applyListener(fragment)
        }

        // Runs the callbacks on the main thread 100 ms later, after the transactions committed
        // above have had a chance to run; if the view is null, no callback runs on this resume.
        view?.postDelayed({
            onReadyCallback.forEach { it.invoke() }
        }, 100)
    }

    /**
     * Only MainEntryFragment takes part in scroll mirroring; a fragment of any other type is left
     * untouched.
     */
    private fun applyListener(fragment: Fragment) {
        if (fragment is MainEntryFragment) {
            fragment.onCategoryClickedListener = onCategoryClickedListener
            fragment.onScrollChangeListener = onScrollChangedListener
        } else if (fragment is StartEntryFragment) {
            fragment.setOnStartEntryClickListener(onStartEntryClickedListener)
        } else if (fragment is PremiumEntryFragment) {
            fragment.setOnPremiumEntryClickedListener(onPremiumEntryClickedListener)
        } else if (fragment is SettingsEntryFragment) {
            fragment.setOnSettingsEntryClickListener(onSettingsEntryClickListener)
        } else if (fragment is ServiceEntryFragment) {
            fragment.setOnServiceEntryClickedListener(onServiceEntryClickedListener)
        } else if (fragment is MoreEntryFragment) {
            fragment.setOnMoreEntryClickedListener(onMoreEntryClickedListener)
        }
    }

    /**
     * Returns to the menu, hides the current marker and brings back the greeting.
     */
    private fun reset() {
        val fragment = MainEntryFragment()

        setEntryFragment(fragment)

        updateIndicator(MainEntryFragment.Category.NONE)
        updateHeaderText(MainEntryFragment.Category.NONE)
    }

    /**
     * Hides the old marker, then shows the new one. Going from START to SETTINGS hides
     * drawerStartMarker, shows drawerSettingsMarker and stores SETTINGS. NONE on either side hides
     * or shows nothing for that side.
     */
    private fun updateIndicator(category: MainEntryFragment.Category) {
        when (currentCategory) {
            MainEntryFragment.Category.START -> binding.drawerStartMarker.visibility = View.GONE
            MainEntryFragment.Category.PREMIUM -> binding.drawerPremiumMarker.visibility = View.GONE
            MainEntryFragment.Category.SETTINGS -> binding.drawerSettingsMarker.visibility = View.GONE
            MainEntryFragment.Category.SERVICE -> binding.drawerServiceMarker.visibility = View.GONE
            MainEntryFragment.Category.MORE -> binding.drawerMoreMarker.visibility = View.GONE
            else -> {
            }
        }
        when (category) {
            MainEntryFragment.Category.START -> binding.drawerStartMarker.visibility =
                View.VISIBLE
            MainEntryFragment.Category.PREMIUM -> binding.drawerPremiumMarker.visibility =
                View.VISIBLE
            MainEntryFragment.Category.SETTINGS -> binding.drawerSettingsMarker.visibility =
                View.VISIBLE
            MainEntryFragment.Category.SERVICE -> binding.drawerServiceMarker.visibility =
                View.VISIBLE
            MainEntryFragment.Category.MORE -> binding.drawerMoreMarker.visibility =
                View.VISIBLE
            else -> {
            }
        }

        this.currentCategory = category
    }

    private fun updateHeaderText(category: MainEntryFragment.Category) {
        when (category) {
            // When the fragment is detached, context is null and the header text becomes empty.
            MainEntryFragment.Category.START -> binding.drawerNavigationGreetingText.text =
                context?.getString(R.string.drawer_navigation_start)

            MainEntryFragment.Category.PREMIUM -> binding.drawerNavigationGreetingText.text =
                context?.getString(R.string.drawer_navigation_premium)

            MainEntryFragment.Category.SETTINGS -> binding.drawerNavigationGreetingText.text =
                context?.getString(R.string.drawer_navigation_settings)

            MainEntryFragment.Category.SERVICE -> binding.drawerNavigationGreetingText.text =
                context?.getString(R.string.drawer_navigation_service)

            MainEntryFragment.Category.MORE -> binding.drawerNavigationGreetingText.text =
                context?.getString(R.string.drawer_navigation_more)

            MainEntryFragment.Category.NONE -> binding.drawerNavigationGreetingText.text =
                drawerGreetingProvider.getGreeting()
        }
    }

    /**
     * Callbacks accumulate, so adding the same lambda twice makes it run twice on each resume.
     */
    fun addOnReadyCallback(onReadyCallback: () -> Unit) {
        this.onReadyCallback.add(onReadyCallback)
    }

    companion object {
        /**
         * Tag under which the current entry fragment is committed and later found in onResume.
         */
        private const val ENTRY_TAG = "entry-fragment"
        /**
         * Argument key read once in onResume; its value must be a Category name.
         */
        const val CATEGORY_KEY = "category"
    }

    /**
     * Menu that lists the categories and forwards each tap to onCategoryClickedListener; with no
     * listener set, taps do nothing.
     */
    class MainEntryFragment : Fragment() {
        private lateinit var binding: FragmentDrawerMainBinding

        var onCategoryClickedListener: OnCategoryClickedListener? = null
        /**
         * The listener can arrive before or after the view exists. This setter applies it at once
         * when the binding is ready, and otherwise onViewCreated applies the stored value.
         */
        var onScrollChangeListener: ObservableScrollView.ScrollChangeListener? = null
            set(value) {
                field = value
                if (this::binding.isInitialized) {
                    binding.scrollContainer.setScrollChangeListener(value)
                }
            }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            binding = FragmentDrawerMainBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            binding.drawerMainStart.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.START)
            }
            binding.drawerMainPremium.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.PREMIUM)
            }
            binding.drawerMainSettings.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.SETTINGS)
            }
            binding.drawerMainService.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.SERVICE)
            }
            binding.drawerMainMore.setOnClickListener {
                onCategoryClickedListener?.onCategoryClicked(Category.MORE)
            }

            // Covers the case where the listener was set before this view was created.
            binding.scrollContainer.setScrollChangeListener(onScrollChangeListener)
        }

        interface OnCategoryClickedListener {
            fun onCategoryClicked(category: Category)
        }

        /**
         * NONE stands for the menu with no category chosen; the names are the strings matched
         * against the CATEGORY_KEY argument.
         */
        enum class Category {
            NONE,
            START,
            PREMIUM,
            SETTINGS,
            SERVICE,
            MORE
        }
    }
}
