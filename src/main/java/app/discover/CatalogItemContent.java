/*
 * Composes one poster card per index as the item-content lambda of a lazy layout. invoke reads
 * items[index], reuses or creates that index's FocusRequester in the shared map, swaps in the
 * active requester for the target index, and picks the series or non-series id set by the
 * preview's apiType. It also memoizes the long-press, click and focus callbacks before calling
 * PosterCard, and recomposition reuses stored values until their inputs change.
 */
package app.discover;

import com.sysalin.tv.domain.model.MetaPreview;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.player.DelayedIntCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

import app.ui2.PosterCardStyle;
import app.ui2.CatalogKeyResolver;

public final class CatalogItemContent implements Function4 {
    public final FocusRequester $activeFocusRequester;
    public final List $items;
    public final Function2 $onLongPress;
    public final PosterCardStyle $posterStyle;
    public final Set $entityModelsNonSeries;
    public final Set $entityModelsSeries;
    public final Function1 $onClick;
    public final Function1 $onFocus;
    public final int $focusTargetIndex;
    public final boolean $hasFocusTarget;
    /**
     * Shared with the caller and written to here, one FocusRequester per index; an entry is added
     * for each new index and this class never removes one.
     */
    public final Map $itemFocusRequesters;

    // The second focus requester is accepted but not used.
    public CatalogItemContent(List list,
                       boolean hasFocusTarget,
                       int focusTargetIndex, FocusRequester focusRequester,
                       FocusRequester focusRequester2,
                       PosterCardStyle posterCardStyle,
                       Function2 function2,
                       Function1 function1,
                       Function1 function12,
                       Map map, Set set, Set set2) {
        this.$items = list;
        this.$hasFocusTarget = hasFocusTarget;
        this.$focusTargetIndex = focusTargetIndex;
        this.$activeFocusRequester = focusRequester;
        this.$posterStyle = posterCardStyle;
        this.$onLongPress = function2;
        this.$onClick = function1;
        this.$onFocus = function12;
        this.$itemFocusRequesters = map;
        // The first set is checked for series or tv previews, the second for all others.
        this.$entityModelsSeries = set;
        this.$entityModelsNonSeries = set2;
    }

    /**
     * changed packs bits per parameter: mask 6 for itemScope and mask 48 for index. When a slot is
     * 0 the composer is asked, which gives 4 or 32 for changed and 2 or 16 for unchanged.
     */
    private Unit invoke(g0.l_2 itemScope, int index, Composer composer, int changed) {
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= ((g1.k0_2) composer).d(index) ? 32 : 16;
        }
        boolean always = true;
        // The result is false only when the masked bits equal exactly 146: itemScope same (2),
        // index same (16), bit 128 set and bit 1 clear. For example, dirty 146 gives false, while
        // 162 (index flagged 32) masks to 130 and gives true.
        boolean shouldCompose = (dirty & 147) != 146;
        int forceFlag = dirty & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(forceFlag, shouldCompose)) {
            MetaPreview preview = (MetaPreview) this.$items.get(index);
            composerImpl.d0(1779465871);
            // XOR with 48 turns the index slot into a test. A slot of 0 becomes 48, which is above
            // 32, so d(index) decides. A slot of 16 becomes 32 and a slot of 32 becomes 16, and
            // both are left to the (dirty & 48) == 32 check.
            int indexBits = dirty & 112 ^ 48;
            boolean indexChanged = indexBits > 32 && composerImpl.d(index) || (dirty & 48) == 32;
            Object remembered = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            if (indexChanged || remembered == empty) {
                Integer key = index;
                Map map = this.$itemFocusRequesters;
                // Looking in the map first keeps one requester per index across recompositions,
                // even when the stored slot is rebuilt.
                Object focusRequester = map.get(key);
                if (focusRequester == null) {
                    focusRequester = new FocusRequester();
                    map.put(key, focusRequester);
                }
                remembered = (FocusRequester) focusRequester;
                composerImpl.o0(remembered);
            }
            FocusRequester activeFocusRequester = (FocusRequester) remembered;
            // The target index uses the externally supplied requester instead of its own.
            if (this.$hasFocusTarget && index == this.$focusTargetIndex) {
                activeFocusRequester = this.$activeFocusRequester;
            }
            String apiType = preview.getApiType();
            // StringsKt.equals with ignoreCase treats "TV" and "Series" as matches; a null apiType
            // matches neither and falls to the non-series set.
            boolean contains = (!StringsKt.equals(apiType, "series", true) && !StringsKt.equals(apiType, "tv", true)
                    ? this.$entityModelsNonSeries : this.$entityModelsSeries).contains(preview.getId());
            Modifier modifier = androidx.compose.foundation.layout.b_2.q(
                    d0.b_2.y(w1.n_2.b, 0.0F, 3, 0.0F, 0.0F, 13), this.$posterStyle.width);
            Function2 onLongPress = this.$onLongPress;
            // The non-short-circuit | makes each composer comparison run on every pass; the
            // listener is rebuilt when onLongPress, index or preview changed.
            boolean longPressChanged = composerImpl.f(onLongPress)
                    | (indexBits > 32 && composerImpl.d(index) || (dirty & 48) == 32) | composerImpl.f(preview);
            Object longPressValue = composerImpl.R();
            if (longPressChanged || longPressValue == empty) {
                longPressValue = new CardLongPressListener(onLongPress, index, preview);
                composerImpl.o0(longPressValue);
            }
            Function0 longPressAction = (Function0) longPressValue;
            Function1 onClick = this.$onClick;
            // Index is not an input here, so the click listener depends only on onClick and
            // preview.
            boolean clickChanged = composerImpl.f(onClick) | composerImpl.f(preview);
            Object clickValue = composerImpl.R();
            if (clickChanged || clickValue == empty) {
                clickValue = new CardClickListener(onClick, preview, 0);
                composerImpl.o0(clickValue);
            }
            Function0 clickAction = (Function0) clickValue;
            Function1 onFocus = this.$onFocus;
            // This is the same index test as indexChanged, written negated: it is true when
            // onFocus changed or index changed.
            boolean focusChanged = composerImpl.f(onFocus)
                    | ((indexBits <= 32 || !composerImpl.d(index)) && (dirty & 48) != 32 ? false : always);
            Object focusValue = composerImpl.R();
            if (focusChanged || focusValue == empty) {
                focusValue = new DelayedIntCallback(index, 2, onFocus);
                composerImpl.o0(focusValue);
            }
            Function0 focusAction = (Function0) focusValue;
            CatalogKeyResolver.PosterCard(preview, longPressAction, modifier, this.$posterStyle, false, false, contains,
                    activeFocusRequester, null, null, null, false, clickAction, focusAction);
            composerImpl.p(false);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // Index and changed flags are unboxed from Number, so a null argument throws.
        return invoke((g0.l_2) p1, ((Number) p2).intValue(), (Composer) p3, ((Number) p4).intValue());
    }
}
