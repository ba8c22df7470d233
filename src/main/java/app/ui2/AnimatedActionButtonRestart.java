/*
 * Recomposition callback that repeats AnimatedActionButtonKt.AnimatedActionButton with the
 * captured click handler, shape, size, modifier, border, glow and content lambda. invoke takes the
 * Composer from its first argument, recomputes the changed mask from changedBits and forwards
 * defaultBits untouched, so both masks must be the ones from the original call.
 */
package app.ui2;

import androidx.compose.ui.graphics.Shape;

import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

import androidx.tv.material3.Border;
import androidx.tv.material3.Glow;

import androidx.compose.ui.Modifier;

public final class AnimatedActionButtonRestart implements Function2 {
    public final Function0 onClick;
    public final Shape layoutState;
    public final long size;
    public final Modifier modifier;
    public final Border colors;
    public final Glow typography;
    public final ComposableLambda shape;
    /**
     * Original changed mask. Bit 0 is set on every call before ComposerKt.changedFlags.
     */
    public final int changedBits;
    /**
     * Passed as the last argument exactly as stored, with no flag conversion.
     */
    public final int defaultBits;

    public AnimatedActionButtonRestart(Function0 onClick, Shape layoutState, long size, Modifier modifier, Border colors, Glow typography, ComposableLambda shape, int changedBits, int defaultBits) {
        this.onClick = onClick;
        this.layoutState = layoutState;
        this.size = size;
        this.modifier = modifier;
        this.colors = colors;
        this.typography = typography;
        this.shape = shape;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The OR with 1 is applied to a copy of the stored mask, so the field itself never changes
        // between calls.
        int changedFlags = ComposerKt.changedFlags(this.changedBits | 1);
        AnimatedActionButtonKt.AnimatedActionButton(this.onClick, this.layoutState, this.size, this.modifier, this.colors, this.typography, this.shape, composer, changedFlags, this.defaultBits);
        return Unit.INSTANCE;
    }
}
