package com.ellavio.blitzerde.screens.map.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ellavio.blitzerde.shared.utils.tryShow
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.jvm.jvmName
import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * Callbacks and query live only in fields set by show(); their defaults are no-ops and a null
 * query, so a sheet rebuilt by the system closes in onCreate.
 */
@AndroidEntryPoint
class SearchBottomSheetWrapper : Hilt_SearchBottomSheetWrapper() {

    private var onDismissCallback: () -> Unit = {}

    var query: String? = null
        private set
    var onEntryClick: (DialogFragment, Routable) -> Unit = { _, _ -> }
        private set

    /**
     * Clears the inherited border so the sheet draws no outline.
     */
    init {
        borderStroke = 0.dp
        borderColor = Color.Transparent
    }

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

        // If composeView is null, no content is set.
        composeView?.setContent {
            Content {
                SearchBottomSheet(
                    { onEntryClick(this@SearchBottomSheetWrapper, it) },
                    query = query
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal has completed.
        onDismissCallback()
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            query: String? = null,
            onDismissCallback: () -> Unit = {},
            onEntryClick: (DialogFragment, Routable) -> Unit
        ): SearchBottomSheetWrapper {
            val fragment = SearchBottomSheetWrapper()
            // Fields are assigned before tryShow so they are in place when onViewCreated builds
            // the content.
            fragment.onEntryClick = onEntryClick
            fragment.query = query
            fragment.onDismissCallback = onDismissCallback
            // The class's JVM name is used as the fragment tag.
            fragment.tryShow(fragmentManager, SearchBottomSheetWrapper::class.jvmName)

            return fragment
        }
    }
}
