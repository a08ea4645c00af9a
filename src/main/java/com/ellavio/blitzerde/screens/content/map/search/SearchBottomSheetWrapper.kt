package com.ellavio.blitzerde.screens.content.map.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.shared.utils.tryShow
import dagger.hilt.android.AndroidEntryPoint
import net.ixdavel.multiplatform.navigation.model.Routable

@AndroidEntryPoint
class SearchBottomSheetWrapper : Hilt_SearchBottomSheetWrapper() {

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            query: String? = null,
            onDismissCallback: () -> Unit = {},
            onEntryClick: (dialog: DialogFragment, clickedEntry: Routable) -> Unit
        ): SearchBottomSheetWrapper {
            val dialog = SearchBottomSheetWrapper()
            // Query and callbacks are kept only in fields, not in arguments, so an instance
            // re-created by the system starts with no query and no-op callbacks and closes itself
            // in onCreate.
            dialog.onEntryClick = onEntryClick
            dialog.query = query
            dialog.onDismissCallback = onDismissCallback
            return dialog.apply {
                // The tag is the class's JVM name, so every instance shares one tag.
                tryShow(fragmentManager, SearchBottomSheetWrapper::class.java.name)
            }
        }
    }

    var query: String? = null
        private set

    private var onDismissCallback: () -> Unit = {}

    var onEntryClick: (dialog: DialogFragment, clickedEntry: Routable) -> Unit = { _, _ -> }
        private set

    /**
     * A sheet rebuilt by the system has lost its query and callbacks, so it closes before it is
     * shown. On a configuration change the torn-down sheet has already reported its dismissal to
     * the caller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        composeView?.setContent {
            Content {
                // The caller receives this dialog with the entry; the second argument is dropped.
                SearchBottomSheet(
                    onEntryClick = { entry, _ ->
                        onEntryClick(this@SearchBottomSheetWrapper, entry)
                    },
                    query = query
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, whatever caused it.
        onDismissCallback()
    }
}
