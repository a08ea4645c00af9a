/*
 * Draws a sound toggle's content as a horizontal row made of three parts: an animated slot that
 * switches on enabled, a small spacer, and an animated text label. When a duration is given, the
 * label shows the remaining time in whole minutes; otherwise it shows a plain on/off word. For the
 * timed case, the remaining milliseconds live in a remembered MutableLongState that is handed to a
 * LaunchedEffect, and the companion accessors read and write it. The row node is created and
 * configured inline, so every source marker start and startReusableNode must be closed in reverse
 * order.
 */
package de.valsavik.infotainment.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.SnapshotLongStateKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.ellavio.blitzerde.shared.compose.theme.PrimitiveSizes
import kotlinx.coroutines.CoroutineScope
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class SoundButtonRow(
    private val enabled: Boolean,
    private val duration: Duration?
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        i: Int
    ) {
        // The whole row is skipped when the bits of i under mask 0x11 equal 16 and the composer is
        // skipping; any other combination recomposes it.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    2035688982,
                    i,
                    -1,
                    "de.valsavik.infotainment.ui.screens.SoundButton.<anonymous> (InfotainmentScreen.kt:621)"
                )
            }
            val centerVertically = Alignment.CenterVertically
            val duration = this.duration
            // Row with vertically centered content, laid out inline
            ComposerKt.sourceInformationMarkerStart(
                composer,
                693286680,
                "CC(Row)P(2,1,3)99@5124L58,100@5187L130:Row.kt#2w3rfo"
            )
            val modifier: Modifier = Modifier
            // Children are packed from the start and centered vertically.
            val policy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh"
            )
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp"
            )
            // A row node can be emitted only through an Applier; without one, invalidApplier is
            // called.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // The first composition creates a node from ComposeUiNode.Constructor, and later
            // recompositions reuse the existing node.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(nodeComposer, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(
                nodeComposer,
                currentCompositionLocalMap,
                ComposeUiNode.SetResolvedCompositionLocals
            )
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only when the node is new or the hash differs from the
            // remembered one, which avoids a redundant update on each recomposition.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                nodeComposer.updateRememberedValue(currentCompositeKeyHash)
                nodeComposer.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl_2(nodeComposer, materializedModifier, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(composer, -407735110, "C101@5232L9:Row.kt#2w3rfo")
            // A transition runs whenever enabled flips, and the content comes from a shared
            // singleton lambda.
            AnimatedContent(
                this.enabled,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$InfotainmentScreenKt`.INSTANCE.`getLambda$_226497393$infotainment_ui_release`(),
                composer,
                1572864,
                62
            )
            // All label computation sits in one replaceable group, so the remember calls made only
            // by the timed branch cannot clash with the other branch's slots.
            composer.startReplaceGroup(-444651049)
            val str: String
            if (duration != null) {
                val inWholeMilliseconds = duration.inWholeMilliseconds
                composer.startReplaceGroup(1849434622)
                var rememberedState = composer.rememberedValue()
                // The state is seeded only on first composition. For example, a 5-minute duration
                // stores 300000, and a later, different duration does not reseed it here.
                if (rememberedState == Composer.Empty) {
                    rememberedState = SnapshotLongStateKt.mutableLongStateOf(inWholeMilliseconds)
                    composer.updateRememberedValue(rememberedState)
                }
                val state = rememberedState as MutableLongState
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1633490746)
                // The effect lambda is rebuilt only when the whole-millisecond value changes, so a
                // new duration also gives LaunchedEffect a new key.
                val changed = composer.changed(inWholeMilliseconds)
                var rememberedEffect = composer.rememberedValue()
                if (changed || rememberedEffect == Composer.Empty) {
                    rememberedEffect = `InfotainmentScreenKt$SoundButton$1$1$text$1$1`(
                        inWholeMilliseconds,
                        state,
                        null
                    )
                    composer.updateRememberedValue(rememberedEffect)
                }
                @Suppress("UNCHECKED_CAST")
                val effect = rememberedEffect as suspend CoroutineScope.() -> Unit
                composer.endReplaceGroup()
                // The effect restarts whenever duration or the effect instance changes, and it is
                // cancelled when this call leaves the composition.
                LaunchedEffect(duration, effect, composer, 0)
                // Minutes are truncated, not rounded: 179999 ms gives "2 min", and anything under
                // 60000 ms gives "0 min".
                str = "${remainingMillis(state).toDuration(DurationUnit.MILLISECONDS).inWholeMinutes} min"
            } else {
                // Without a duration, the label is "An" while enabled and "Aus" while disabled.
                str = if (!this.enabled) "Aus" else "An"
            }
            composer.endReplaceGroup()
            Spacer(Modifier.width(PrimitiveSizes.contentSpacing2XS), composer, 0)
            // This slot is keyed on the label string, so each new label, such as a change from "3
            // min" to "2 min", runs a transition.
            AnimatedContent(
                str,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$InfotainmentScreenKt`.INSTANCE.`getLambda$1767356081$infotainment_ui_release`(),
                composer,
                1572864,
                62
            )
            // Closes the row content marker, then the node, then the node, layout and row markers,
            // in the reverse of the order they were opened.
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

    companion object {
        /**
         * These accessors read and write the remaining milliseconds held in the state's longValue.
         * Because it is snapshot state, a write recomposes readers such as the label above.
         */
        internal fun remainingMillis(mutableLongState: MutableLongState): Long {
            return mutableLongState.longValue
        }

        internal fun setRemainingMillis(mutableLongState: MutableLongState, millis: Long) {
            mutableLongState.longValue = millis
        }
    }
}
