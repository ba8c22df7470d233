// Only a frame for variant 1 of app.ui.collections.PairListItemLambda (PairListItemLambda.java) moved aside
// unchanged: variant 1 (a TMDB preset row) needs BoundCallbackAction, TmdbPresetSource and
// CollectionItemComposables.sourceLabel/PresetRow, which no file of src or stubs declares, and nothing constructs that
// variant; the class, constructor and switch lines around it are only a frame.
package app.ui.collections;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import app.player.BoundCallbackAction;
import app.trakt.lists.TraktListSearchResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Lazy list item content; the variant selects which kind of row is shown for the item at the given index.
public final class PairListItemLambda implements Function4 {
    /**
     * The variant fixes the element type of items: 0 expects a Pair of two Strings, 1
     * TmdbPresetSource, and 2, 3 and any other TraktListSearchResult; a mismatch throws
     * ClassCastException.
     */
    public final int variant;
    public final List items;
    public final Function1 onClick;
    public PairListItemLambda(List items, int variant, Function1 onClick) { this.variant = variant; this.items = items; this.onClick = onClick; }

    @Override
    public final Object invoke(Object object, Object object2, Object object3, Object object4) {
        switch (variant) {
            case 1: {
                LazyItemScope itemScope = (LazyItemScope) object;
                int index = ((Number) object2).intValue();
                Composer composer = (Composer) object3;
                int changedFlags = ((Number) object4).intValue();
                int flags;
                if ((changedFlags & 6) == 0) {
                    flags = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | changedFlags;
                } else {
                    flags = changedFlags;
                }
                if ((changedFlags & 0x30) == 0) {
                    flags |= ((g1.k0_2) composer).d(index) ? 32 : 16;
                }
                boolean shouldCompose = (flags & 0x93) != 146;
                int forceFlag = flags & 1;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    TmdbPresetSource preset = (TmdbPresetSource) items.get(index);
                    composerImpl.d0(-1108606708);
                    String title = preset.title;
                    String sourceText = CollectionItemComposables.sourceLabel(preset.source, composer);
                    Function1 callback = this.onClick;
                    // Checked on callback and the whole preset, because BoundCallbackAction
                    // captures both.
                    boolean changed = composerImpl.f(callback) | composerImpl.f(preset);
                    Object action = composerImpl.R();
                    if (changed || action == g1.m_2.a) {
                        action = new BoundCallbackAction(callback, preset, 18);
                        composerImpl.o0(action);
                    }
                    CollectionItemComposables.PresetRow(title, sourceText, (Function0) action, composer, 0);
                    composerImpl.p(false);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
