/*
 * Item content for a lazy list of float options. For each index it reads the option and its
 * FocusRequester from two parallel lists and marks the item selected when the option equals
 * selectedOption. It then renders PanelContent.optionItem with a click callback kept by the
 * composer. Both lists must hold at least as many entries as the list has items, or get(index)
 * throws.
 */
package app.player;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Item content for a lazy list of float options; each item gets its own focus requester.
public final class SliderItemLambda implements Function4 {
public final List options;
public final List requesters;
public final float selectedOption;
public final Function1 onSelect;

public SliderItemLambda(List options, List requesters, float selectedOption, Function1 onSelect) { this.options = options; this.requesters = requesters; this.selectedOption = selectedOption; this.onSelect = onSelect; }
    @Override
    public final Object invoke(Object scope, Object indexArg, Object composer, Object changedArg) {
        LazyItemScope $this$items = (LazyItemScope) scope;
        int index = ((Number) indexArg).intValue();
        Composer $composer = (Composer) composer;
        int $changed = ((Number) changedArg).intValue();
        // When the bits in mask 6 are clear, they are filled with 4 or 2 from the composer's f
        // check on the scope. The bits in mask 0x30 are filled with 32 or 16 from its d check on
        // the index.
        if (($changed & 6) == 0) {
            $changed |= ((g1.k0_2) $composer).f($this$items) ? 4 : 2;
        }
        if (($changed & 0x30) == 0) {
            $changed |= ((g1.k0_2) $composer).d(index) ? 32 : 16;
        }
        g1.k0_2 composerImpl = (g1.k0_2) $composer;
        // The body runs only when U returns true. For example, a $changed of 2|16|128 equals 146
        // under mask 0x93, so the second argument is false; otherwise X is called.
        if (composerImpl.U($changed & 1, ($changed & 0x93) != 146)) {
            float option = ((Number) options.get(index)).floatValue();
            // Each d0 group opened here is closed by p(false) below, and both calls must stay
            // paired on this path.
            composerImpl.d0(-174206139);
            FocusRequester requester = (FocusRequester) requesters.get(index);
            Modifier modifier = b2.d_2.d(w1.n_2.b, requester);
            // Exact float comparison. With options 1.0 and 1.5 and selectedOption 1.5, only the
            // second item is selected.
            boolean selected = option == selectedOption;
            Function1 onSelect = this.onSelect;
            // A new FloatCallback is built and stored with o0 when onSelect or the option is
            // reported changed, or when the stored slot still holds g1.m_2.a. Otherwise the
            // earlier callback instance is reused.
            boolean $changed$iv = composerImpl.f(onSelect) | composerImpl.c(option);
            Object onClick = composerImpl.R();
            if ($changed$iv || onClick == g1.m_2.a) {
                onClick = new FloatCallback(option, onSelect);
                composerImpl.o0(onClick);
            }
            PanelContent.optionItem(modifier, option, selected, (Function0) onClick, $composer, 0);
            composerImpl.p(false);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
