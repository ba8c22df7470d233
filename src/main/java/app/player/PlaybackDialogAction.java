/*
 * Packages one of three composable calls as a Compose content lambda. A constructor captures the
 * call's arguments into generic Object fields, and invoke casts them back from the same slots.
 * Variants 0 and 2 forward straight to a composable with a fixed changed mask. Variant 1 composes
 * inline: it decides whether it may skip, caches a focus callback and the row content in the
 * composer keyed on selected inputs, and hands both to a list layout along with the same
 * listState.
 */
package app.player;

import com.sysalin.tv.domain.model.Collection;

import java.util.List;
import java.util.Map;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.ui2.PosterCardStyle;
import app.welvelix.CloudFileType;
import app.collections.CollectionRowContent;
import app.library2.LibraryScreenComposables;
import app.theme.Spacing;
import app.theme.SpacingKt;
import app.ui.CollectionFocusAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A single Function2 whose behaviour depends on variant. 0 composes StreamSourcesUi.SourcesPanel,
 * 1 composes a focusable collection row, and any other value composes
 * LibraryScreenComposables.SelectionPanel. Each constructor fixes the variant and decides which Object field
 * holds which argument.
 */
public final class PlaybackDialogAction implements Function2 {
    // Selects which of the captured calls invoke performs; the Object fields hold different values per variant.
    public final int variant;
    public final FocusRequester focusRequester;
    /**
     * The Object slots stay untyped because each variant stores different types in them; for
     * example, state holds a PlayerUiState, an f0.i0_2 or a List depending on variant.
     */
    public final Object state;
    public final Object text;
    public final Object options;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object last;

    /**
     * Variant 1 captures the list state, the collection, the card style, three MutableState states, a
     * g1.o1_2 state and a map.
     */
    public PlaybackDialogAction(FocusRequester focusRequester, f0.i0_2 state, Collection text, PosterCardStyle options, MutableState first, MutableState second, MutableState third, g1.o1_2 fourth, Map last) {
        // Because variant is fixed here, invoke reads every Object field using variant 1's layout,
        // so the argument types must match the casts in case 1.
        this.variant = 1;
        this.focusRequester = focusRequester;
        this.state = state;
        this.text = text;
        this.options = options;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.last = last;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (variant) {
            case 0:
                ((Integer) i).getClass();
                // The caller's mask is only unboxed, which throws on null; SourcesPanel receives
                // the fixed mask from g1.h_2.J(385). The arguments are passed in constructor
                // order, so the second Function0 goes after the two Function1 values.
                StreamSourcesUi.SourcesPanel((PlayerUiState) this.state, (String) this.text, this.focusRequester, (Function0) this.options, (Function0) this.first, (Function1) this.third, (Function1) this.fourth, (Function0) this.second, (Modifier) this.last, (Composer) composer, g1.h_2.J(385));
                return Unit.INSTANCE;
            case 1: {
                f0.i0_2 listState = (f0.i0_2) this.state;
                Collection collection = (Collection) this.text;
                PosterCardStyle posterCardStyle = (PosterCardStyle) this.options;
                MutableState firstState = (MutableState) this.first;
                MutableState secondState = (MutableState) this.second;
                MutableState thirdState = (MutableState) this.third;
                g1.o1_2 intState = (g1.o1_2) this.fourth;
                Map map = (Map) this.last;
                Composer currentComposer = (Composer) composer;
                int changed = (Integer) i;
                // Only the low two bits of changed decide skipping. A value of 2 there lets the
                // group skip, for example changed 2 gives false, while 0 or 3 gives true and
                // forces composition. Bit 0 goes to U as a separate flag.
                boolean shouldCompose = (changed & 3) != 2;
                int forceFlag = changed & 1;
                g1.k0_2 composerImpl = (g1.k0_2) currentComposer;
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    Modifier modifier = b2.d_2.d(androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0F), this.focusRequester);
                    // Uses a non-short-circuit | so both f calls run on every composition, keeping
                    // the number and order of calls the same whatever the first one returns.
                    boolean focusKeysChanged = composerImpl.f(listState) | composerImpl.f(collection);
                    Object focusAction = composerImpl.R();
                    g1.d_2 empty = g1.m_2.a;
                    // R returns what was stored at this point last time, or the g1.m_2.a sentinel
                    // when nothing is stored. A new CollectionFocusAction is built and stored with
                    // o0 only in that case or when listState or collection differ. intState and
                    // map are not keys, so a new map alone keeps the old action.
                    if (focusKeysChanged || focusAction == empty) {
                        CollectionFocusAction action = new CollectionFocusAction(12, listState, intState, collection, map);
                        composerImpl.o0(action);
                        focusAction = action;
                    }
                    // The focus callback is attached on top of the modifier already tied to
                    // focusRequester, so both act on the same list element.
                    Modifier focusableModifier = x.m_2.m(b2.d_2.f(modifier, (Function0) focusAction));
                    Spacing spacing = SpacingKt.spacing;
                    PaddingValues contentPadding = d0.b_2.e(spacing.large, 0.0F, 200, 0.0F, 10);
                    Arrangement.Vertical arrangements = d0.i_2.a;
                    Arrangement.HorizontalOrVertical itemArrangement = d0.i_2.g(spacing.medium);
                    // Only collection, posterCardStyle and the three MutableState states (plus a null
                    // slot) are checked. A different map or intState on its own keeps the earlier
                    // CollectionRowContent.
                    boolean contentKeysChanged = composerImpl.f(collection) | composerImpl.f(null) | composerImpl.f(posterCardStyle) | composerImpl.f(firstState) | composerImpl.f(secondState)
                            | composerImpl.f(thirdState);
                    Object rowContent = composerImpl.R();
                    if (contentKeysChanged || rowContent == empty) {
                        // When it is rebuilt, it captures the map and intState current at that
                        // moment. Until one of the checked keys changes, the stored instance keeps
                        // the earlier ones.
                        CollectionRowContent content = new CollectionRowContent(collection, posterCardStyle, map, intState, firstState, secondState, thirdState, 3);
                        composerImpl.o0(content);
                        rowContent = content;
                    }
                    // Gets the same listState object that the focus action captured, so the focus
                    // logic and the list work on one state.
                    d7.a_2.I(focusableModifier, listState, contentPadding, itemArrangement, null, null, false, null, (Function1) rowContent, currentComposer, 0, 488);
                } else {
                    // Reached when U returns false. No modifier, cached value or list is built on
                    // this path.
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            default:
                ((Integer) i).getClass();
                // Casts follow the variant 2 constructor: state and options are Lists, text and
                // second are Strings, and first is a CloudFileType. Only the unboxing of i is
                // checked; SelectionPanel gets the fixed mask from g1.h_2.J(1597441).
                LibraryScreenComposables.SelectionPanel((List) this.state, (List) this.options, (String) this.text, (CloudFileType) this.first, this.focusRequester, (String) this.second, (Function2) this.last, (Function1) this.third, (Function1) this.fourth, (Composer) composer, g1.h_2.J(1597441));
                return Unit.INSTANCE;
        }
    }

    /**
     * Variant 0 constructor. The trailing int is ignored, and each parameter lands in the field of
     * the same name, which case 0 reads back in this same order.
     */
    public PlaybackDialogAction(PlayerUiState state, String text, FocusRequester focusRequester, Function0 options, Function0 first, Function1 third, Function1 fourth, Function0 second, Modifier last, int i) {
        this.variant = 0;
        this.state = state;
        this.text = text;
        this.focusRequester = focusRequester;
        this.options = options;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.last = last;
    }

    /**
     * Variant 2 constructor; the trailing int is ignored. A field holding a different type than
     * the default branch expects fails with ClassCastException only when invoke runs.
     */
    public PlaybackDialogAction(List state, List options, String text, CloudFileType first, FocusRequester focusRequester, String second, Function2 last, Function1 third, Function1 fourth, int i) {
        this.variant = 2;
        this.state = state;
        this.options = options;
        this.text = text;
        this.first = first;
        this.focusRequester = focusRequester;
        this.second = second;
        this.last = last;
        this.third = third;
        this.fourth = fourth;
    }

}
