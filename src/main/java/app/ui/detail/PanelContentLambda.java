/*
 * Stores the arguments of an AddonRepository.PanelContent call and replays it as a two-argument
 * function of a Composer and an int. Both branches of invoke are identical, so kind, set last in
 * the constructor, does not change the output. The caller's int is unboxed and ignored, and the
 * final argument is always g1.h_2.J(12583297).
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PanelContentLambda implements Function2 {
    public final int kind;
    public final List items;
    public final f0.i0_2 episodeList;
    public final Modifier modifier;
    public final String title;
    public final List options;
    public final FocusRequester anchorA;
    public final FocusRequester anchorB;
    public final FocusRequester anchorC;
    public final Integer badge;
    public final int index;
    /**
     * selected and index are forwarded unchanged; no bounds check on index happens here.
     */
    public final boolean selected;
    public final String subtitle;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final Function1 onRetry;
    public final Function1 onLongPress;
    public final String label;

    /**
     * The i2 parameter is not stored, and kind follows it, so positional callers must place kind
     * last. Three FocusRequesters, three Function1s (onSelect, onRetry, onLongPress), two Lists
     * and three Strings sit among the parameters, and a swap within any of these groups compiles
     * but miswires the panel.
     */
    public PanelContentLambda(List items, f0.i0_2 episodeList, Modifier modifier, String title, List options, FocusRequester anchorA, FocusRequester anchorB, FocusRequester anchorC, Integer badge, int index, boolean selected, String subtitle, Function1 onSelect, Function0 onDismiss, Function1 onRetry, Function1 onLongPress, String label, int i2, int kind) {
        this.kind = kind;
        this.items = items;
        this.episodeList = episodeList;
        this.modifier = modifier;
        this.title = title;
        this.options = options;
        this.anchorA = anchorA;
        this.anchorB = anchorB;
        this.anchorC = anchorC;
        this.badge = badge;
        this.index = index;
        this.selected = selected;
        this.subtitle = subtitle;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.onLongPress = onLongPress;
        this.label = label;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // Unlike ActionRowLambda and ScreenContentLambda, the value given to g1.h_2.J is a
                // fixed constant rather than one built from a stored changedBits field, so every
                // replay sends the same value.
                int i = g1.h_2.J(12583297);
                AddonRepository.PanelContent(this.items, this.episodeList, this.modifier, this.title, this.options, this.anchorA, this.anchorB, this.anchorC, this.badge, this.index, this.selected, this.subtitle, this.onSelect, this.onDismiss, this.onRetry, this.onLongPress, this.label, composer, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p1;
                ((Number) p2).intValue();
                int i2 = g1.h_2.J(12583297);
                AddonRepository.PanelContent(this.items, this.episodeList, this.modifier, this.title, this.options, this.anchorA, this.anchorB, this.anchorC, this.badge, this.index, this.selected, this.subtitle, this.onSelect, this.onDismiss, this.onRetry, this.onLongPress, this.label, composer2, i2);
                return Unit.INSTANCE;
        }
    }
}
