package com.ellavio.blitzerde.feature.appicon

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.splash.SplashActivity
import com.ellavio.blitzerde.navigation.NavigationListener
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Picker of the launcher icon: one tile per [AppIconSelection], showing the icon of its launcher
 * entry. A tap stores the choice under the launcher icon preference and lets [AppIconChanger]
 * enable that entry.
 */
@AndroidEntryPoint
class AppIconSelectionFragment : Hilt_AppIconSelectionFragment(), NavigationListener {

    @Inject
    lateinit var appIconChanger: AppIconChanger

    override var onBackClickedListener: (() -> Unit)? = null

    override var onCloseClickedListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val entries = AppIconSelection.entries.map { getEntry(it) }
        return ComposeView(requireContext()).apply {
            setContent {
                val selected = remember {
                    mutableIntStateOf(PreferenceDelegate.getInt(R.string.key_settings_launcher_icon_selection))
                }
                Surface(color = colorResource(id = R.color.background)) {
                    Column {
                        TopAppBar(
                            backgroundColor = colorResource(id = R.color.toolbar),
                            contentColor = Color.White,
                            contentPadding = WindowInsets.statusBars.asPaddingValues(),
                        ) {
                            IconButton(onClick = { onBackClickedListener?.invoke() }) {
                                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                            }
                            Spacer(Modifier.weight(1f))
                            IconButton(onClick = { onCloseClickedListener?.invoke() }) {
                                Icon(imageVector = Icons.Default.Close, contentDescription = null)
                            }
                        }
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(COLUMN_COUNT),
                            modifier = Modifier.padding(16.dp),
                        ) {
                            itemsIndexed(entries) { index, entry ->
                                val selection = AppIconSelection.entries[index]
                                Image(
                                    painter = painterResource(entry.icon),
                                    contentDescription = selection.name,
                                    modifier = Modifier
                                        .padding(8.dp)
                                        .aspectRatio(1f)
                                        .border(
                                            width = 3.dp,
                                            color = if (selected.intValue == selection.value) PrimitiveColors.green500 else Color.Transparent,
                                            shape = RoundedCornerShape(16.dp),
                                        )
                                        .clickable {
                                            selected.intValue = selection.value
                                            onIconSelected(selection)
                                        }
                                        .padding(8.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onIconSelected(selection: AppIconSelection) {
        PreferenceDelegate.putNumber(R.string.key_settings_launcher_icon_selection, selection.value)
        appIconChanger.updateAppIcon()
    }

    /**
     * Label and icon of the launcher entry that [AppIconChanger] enables for this selection:
     * SplashActivity for DEFAULT, otherwise its alias n for value n.
     */
    private fun getEntry(selection: AppIconSelection): AppIconEntry {
        val activityName = SplashActivity::class.java.name
        val name = if (selection == AppIconSelection.DEFAULT) activityName else "${activityName}Alias${selection.value}"
        val info = requireContext().packageManager.getActivityInfo(
            ComponentName(requireContext(), name),
            PackageManager.MATCH_DISABLED_COMPONENTS,
        )
        return AppIconEntry(
            title = info.labelRes.takeIf { it != 0 } ?: info.applicationInfo.labelRes,
            icon = info.iconResource.takeIf { it != 0 } ?: info.applicationInfo.icon,
        )
    }

    private companion object {
        const val COLUMN_COUNT = 3
    }
}
