/*
 * Captures all ten references the party join panel's code handler needs, so a one-character delete
 * can be passed around as a plain Function0. The MutableState objects are held by reference and
 * shared with the panel. Each invoke reads the current text again, so two calls in a row remove
 * two characters.
 */
package app.dispatch;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import party.WatchPartyManager;
import androidx.compose.animation.core.Animatable;

import gardania.PartyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * Removes the last character of the text held in $processedOutput$delegate and routes the shorter
 * text through the party join panel's onCodeChanged (gardania PartyScreenKt).
 */
public final class DropLastAndInvoke implements Function0 {
    public final MutableState $$dirty;
    public final State $content$inlined;
    public final MutableState $modifier$inlined;
    public final MutableState $processedOutput$delegate;
    public final FocusRequester $selectedOption$delegate;
    public final MutableState $size$inlined;
    public final MutableState $style$inlined;
    public final CoroutineScope $this_launch;
    public final WatchPartyManager $value$inlined;
    public final Animatable $viewModel$inlined;

    /**
     * Parameters are stored under names that do not match their types: the FocusRequester goes
     * into $selectedOption$delegate and the Animatable into $viewModel$inlined. Keep this pairing
     * when changing callers.
     */
    public DropLastAndInvoke(MutableState processedOutput, State content, MutableState size, MutableState modifier, MutableState style, MutableState dirty, CoroutineScope scope, WatchPartyManager watchPartyManager, FocusRequester focusRequester, Animatable animationState) {
        this.$processedOutput$delegate = processedOutput;
        this.$content$inlined = content;
        this.$size$inlined = size;
        this.$modifier$inlined = modifier;
        this.$style$inlined = style;
        this.$$dirty = dirty;
        this.$this_launch = scope;
        this.$value$inlined = watchPartyManager;
        this.$selectedOption$delegate = focusRequester;
        this.$viewModel$inlined = animationState;
    }

    @Override
    public final Object invoke() {
        String current = (String) this.$processedOutput$delegate.getValue();
        CoroutineScope coroutineScope = this.$this_launch;
        // onCodeChanged takes $content$inlined first and the text state second, which is not the
        // constructor order. dropLast(current, 1) turns "AB12" into "AB1". On an empty string it
        // returns an empty string, so the handler still runs with the text unchanged.
        PartyScreenKt.onCodeChanged(this.$content$inlined, this.$processedOutput$delegate, this.$size$inlined, this.$modifier$inlined, this.$style$inlined, this.$$dirty, coroutineScope, this.$value$inlined, this.$selectedOption$delegate, this.$viewModel$inlined, StringsKt.dropLast(current, 1));
        return Unit.INSTANCE;
    }
}
