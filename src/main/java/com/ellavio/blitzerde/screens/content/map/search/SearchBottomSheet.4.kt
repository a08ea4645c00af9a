package com.ellavio.blitzerde.screens.content.map.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.shared.compose.inLandscape
import com.ellavio.blitzerde.shared.compose.components.RichButton
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import com.ellavio.blitzerde.shared.compose.theme.Typography

// Navigation explanation block: an image, two texts and a button that opens the NUNAV page in a web view.
@Composable
private fun NavigationExplanation() {
    Column(
        modifier = Modifier.padding(vertical = PrimitiveSizes.contentSpacingL),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(PrimitiveSizes.contentSpacingS),
    ) {
        // The width is capped at 140dp in landscape and 354dp otherwise. FillWidth scales the
        // height with the width, so the aspect ratio is kept.
        Image(
            modifier = Modifier
                .widthIn(max = if (LocalConfiguration.current.inLandscape) 140.dp else 354.dp),
            painter = painterResource(id = R.drawable.search_explanation),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
        )

        Text(
            text = stringResource(id = R.string.search_explanation_title),
            style = Typography.extraLargeBold,
            color = PrimitiveColors.grey100,
            textAlign = TextAlign.Center,
        )

        Text(
            text = stringResource(id = R.string.search_explanation_content),
            style = Typography.body,
            color = PrimitiveColors.grey100,
            textAlign = TextAlign.Center,
        )

        // LocalContext.current can only be read during composition, so the context is captured
        // here for use inside the click lambda.
        val context = LocalContext.current
        RichButton(
            text = stringResource(id = R.string.learn_more),
            size = RichButton.Size.Small,
            backgroundColor = PrimitiveColors.grey10010,
            textColor = PrimitiveColors.grey100,
            onClick = remember(context) {
                {
                    // Title and URL are resolved from resources at click time, not during
                    // composition.
                    val title = context.getString(R.string.nunav)
                    val url = context.getString(R.string.url_nunav)
                    WebViewActivity.show(context, url, title)
                }
            }
        )
    }
}
