/*
 * Bridges UI events to MetricDispatcher: it tracks a notification interaction carried in intent
 * extras, and it pairs view and leave (or view and close) events with the time a composable spends
 * in composition.
 */
package de.valsavik.infotainment.ui.metrics

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import de.valsavik.infotainment.core.metrics.MetricDispatcher

const val NOTIFICATION_TYPE: String = "notification_type"

const val NOTIFICATION_ACTION: String = "notification_action"

fun MetricDispatcher.notification(intent: Intent) {
    // If either extra is missing, nothing is tracked and neither extra is removed.
    val type = intent.getStringExtra(NOTIFICATION_TYPE) ?: return
    val action = intent.getStringExtra(NOTIFICATION_ACTION) ?: return

    notification(action = action, type = type)

    // the extras are consumed once they have been tracked
    intent.removeExtra(NOTIFICATION_TYPE)
    intent.removeExtra(NOTIFICATION_ACTION)
}

@Composable
fun ScreenLifecycleMetric(screen: String, vararg properties: Pair<String, Any>) {
    // Keyed on Unit, so the view event fires once each time the composable enters composition, not
    // on recomposition or when the screen argument changes.
    LaunchedEffect(Unit) {
        MetricDispatcher.screenView(screen, properties.toMap())
    }
    DisposableEffect(Unit) {
        // Sends the matching leave event when the composable leaves composition; with duplicate
        // property keys, toMap keeps the last pair.
        onDispose {
            MetricDispatcher.screenLeave(screen, properties.toMap())
        }
    }
}

@Composable
fun DialogLifecycleMetric(dialog: String, vararg properties: Pair<String, Any>) {
    LaunchedEffect(Unit) {
        MetricDispatcher.dialogView(dialog, properties.toMap())
    }
    DisposableEffect(Unit) {
        onDispose {
            MetricDispatcher.dialogClose(dialog, properties.toMap())
        }
    }
}
