/*
 * Renders text with markdown-style [label](url) links as clickable text. Each label is shown
 * underlined and tagged with its URL. Tapping a tagged character opens that URL through the
 * composition's URI handler, and any failure is logged. The regex is remembered once, and the
 * annotated string is rebuilt only when text changes.
 */
package de.valsavik.infotainment.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

import com.ellavio.blitzerde.shared.compose.theme.PrimitiveColors
import com.ellavio.blitzerde.shared.compose.theme.Typography
import com.ellavio.blitzerde.shared.logging.AppLogger

import kotlin.text.Regex

@Composable
fun UnderlinedLinkText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = Typography.XXSMedium,
    textAlign: TextAlign = style.textAlign,
    color: Color = PrimitiveColors.grey400,
) {
    val uriHandler = LocalUriHandler.current

    val regex =
        remember {
            // Group 1 is a label of one or more characters other than ']', and group 2 is a URL of
            // characters other than ')', so a URL containing ')' is cut short at that character.
            Regex("\\[([^]]+)]\\(([^)]+)\\)")
        }

    val annotated =
        remember(text) {
            buildAnnotatedString {
                // start is the index just past the last consumed match. For example, in "See
                // [a](u) now" the match begins at 4, so "See " is appended first.
                var start = 0
                regex.findAll(text).forEach { match ->
                    // text before link
                    append(text.substring(start, match.range.first))

                    val linkText = match.groupValues[1]
                    val url = match.groupValues[2]

                    // start URL annotation
                    pushStringAnnotation("URL", url)

                    // apply underline to link text
                    withStyle(
                        SpanStyle(textDecoration = TextDecoration.Underline),
                    ) {
                        append(linkText)
                    }

                    // end URL annotation
                    pop()

                    // range.last is inclusive, hence the +1; without it the closing ')' would
                    // reappear as plain text.
                    start = match.range.last + 1
                }
                // append rest of the text
                append(text.substring(start))
            }
        }

    // Only a URL annotation that covers the tapped offset is used, so taps outside link labels do
    // nothing.
    val onClick: (Int) -> Unit =
        remember(annotated, uriHandler) {
            { offset: Int ->
                annotated
                    .getStringAnnotations("URL", offset, offset)
                    .firstOrNull()
                    ?.let { annotation ->
                        runCatching {
                            // openUri can throw when nothing can handle the URI, and runCatching
                            // turns that into a log entry instead of a crash.
                            uriHandler.openUri(annotation.item)
                        }.onFailure { exception ->
                            AppLogger.e(exception)
                        }
                    }
            }
        }
    // fillMaxWidth is chained after the caller's modifier, and the color and textAlign parameters
    // override those in style.
    ClickableText(
        text = annotated,
        modifier = modifier.fillMaxWidth(),
        style = style.copy(color = color, textAlign = textAlign),
        onClick = onClick,
    )
}
