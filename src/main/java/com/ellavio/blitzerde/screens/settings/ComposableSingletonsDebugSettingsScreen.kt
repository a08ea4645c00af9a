/*
 * Holds five composable lambdas for the debug settings screen: a large spacer for a lazy list
 * item, save and cancel labels for a row, a bold heading and a grey text line. Each lambda is
 * built once, when the object is first used. Its getter then hands out that same stored instance
 * on every call, so every recomposition gets the same lambda.
 */
package com.ellavio.blitzerde.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

internal object ComposableSingletonsDebugSettingsScreen {
    private var lambda639144687: @Composable
    LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(PrimitiveSizes.contentSpacingXL))
    }
    /**
     * The save label is a literal string, while the cancel label below is read from string
     * resources.
     */
    private var lambda833529265: @Composable
    RowScope.() -> Unit = {
        Text(
            text = "Speichern",
            color = PrimitiveColors.orange500
        )
    }
    private var lambda293099759: @Composable
    RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = PrimitiveColors.grey300
        )
    }
    private var lambda1219452181: @Composable
    () -> Unit = {
        Text(
            text = "Debug Flags",
            color = PrimitiveColors.grey100,
            style = Typography.largeBold
        )
    }
    private var lambda973814991: @Composable
    () -> Unit = {
        Text(
            text = "feat/a-cool-new-feature",
            color = PrimitiveColors.grey400
        )
    }

    /**
     * The getters only return the stored fields, and no code in this object reassigns those
     * fields.
     */
    fun getLambda639144687(): @Composable
    LazyItemScope.() -> Unit {
        return lambda639144687
    }

    fun getLambda833529265(): @Composable
    RowScope.() -> Unit {
        return lambda833529265
    }

    fun getLambda293099759(): @Composable
    RowScope.() -> Unit {
        return lambda293099759
    }

    fun getLambda1219452181(): @Composable
    () -> Unit {
        return lambda1219452181
    }

    fun getLambda973814991(): @Composable
    () -> Unit {
        return lambda973814991
    }
}
