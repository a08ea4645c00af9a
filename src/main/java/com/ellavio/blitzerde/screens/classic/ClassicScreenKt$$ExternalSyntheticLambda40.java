/*
 * Bundles a UI state, eight callbacks and two int values into one Function2, so they can be stored
 * and called later with a Composer. When invoked, it casts its two arguments to Composer and
 * Integer and forwards them, after every captured value in the order it was stored, to a static
 * function in ClassicScreenKt that does the actual work.
 */
package com.ellavio.blitzerde.screens.classic;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ClassicScreenKt$$ExternalSyntheticLambda40 implements Function2 {
    public final ClassicScreenViewModel.UiState state;
    public final Function0 callback1;
    public final Function0 callback2;
    public final Function0 callback3;
    public final Function0 callback4;
    public final Function0 callback5;
    public final Function1 callback6;
    public final Function0 callback7;
    public final Function0 callback8;
    /**
     * changed and defaults are passed through unchanged, alongside the Integer given at call time;
     * this class never reads them.
     */
    public final int changed;
    public final int defaults;

    public ClassicScreenKt$$ExternalSyntheticLambda40(ClassicScreenViewModel.UiState state, Function0 callback1, Function0 callback2, Function0 callback3, Function0 callback4, Function0 callback5, Function1 callback6, Function0 callback7, Function0 callback8, int changed, int defaults) {
        this.state = state;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.callback6 = callback6;
        this.callback7 = callback7;
        this.callback8 = callback8;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedArgument) {
        return ClassicScreenKt.$r8$lambda$0SNUzldZQU_kEppabW6szQw3csc(this.state, this.callback1, this.callback2, this.callback3, this.callback4, this.callback5, this.callback6, this.callback7, this.callback8, this.changed, this.defaults, (Composer) composer, (Integer) changedArgument);
    }
}
