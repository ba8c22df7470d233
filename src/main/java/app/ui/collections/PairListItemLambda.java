/*
 * Renders one lazy list item from the item scope, its index, a Composer and the changed flags. It
 * fills in missing flag bits and decides whether to compose. It then emits either an option chip
 * for a (label, value) String pair or a row for a list search result taken from items at that
 * index. Each click action is built around onClick and the item and stored through o0. It is
 * rebuilt only when f returns true for the callback or the item, or when R returns the sentinel
 * g1.m_2.a. The result-row variants differ only in their d0 key and the number passed to
 * ValueCallbackAction.
 */
package app.ui.collections;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import app.trakt.lists.TraktPublicListSearchResult;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Lazy list item content; the variant selects which kind of row is shown for the item at the given index.
public final class PairListItemLambda implements Function4 {
    public final int variant;
    /**
     * Must hold the element type the chosen variant casts to. That is a Pair of two Strings for
     * variant 0, and a TraktPublicListSearchResult for variants 2 and 3 and the default branch. A
     * mismatch throws ClassCastException at the cast.
     */
    public final List items;
    public final Function1 onClick;
    public PairListItemLambda(List items, int variant, Function1 onClick) { this.variant = variant; this.items = items; this.onClick = onClick; }

    @Override
    public final Object invoke(Object object, Object object2, Object object3, Object object4) {
        switch (variant) {
            case 0: {
                LazyItemScope itemScope = (LazyItemScope) object;
                int index = ((Number) object2).intValue();
                Composer composer = (Composer) object3;
                int changedFlags = ((Number) object4).intValue();
                int flags;
                // Bits 1–2 (mask 6) are filled only if the caller left them clear: 4 when f
                // returns true for itemScope, otherwise 2. Bits 4–5 (mask 0x30) are filled the
                // same way with 32 or 16 from d(index).
                if ((changedFlags & 6) == 0) {
                    flags = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | changedFlags;
                } else {
                    flags = changedFlags;
                }
                if ((changedFlags & 0x30) == 0) {
                    flags |= ((g1.k0_2) composer).d(index) ? 32 : 16;
                }
                // Example: changedFlags 0 with f true and d false gives 4|16 = 20, and 20 & 0x93 =
                // 16 ≠ 146, so the item composes. Example: changedFlags 128 with f and d both
                // false gives 128|2|16 = 146, which matches, so shouldCompose is false.
                boolean shouldCompose = (flags & 0x93) != 146;
                int forceFlag = flags & 1;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    // An index outside items throws IndexOutOfBoundsException from List.get.
                    Pair pair = (Pair) items.get(index);
                    // This d0 call is closed by p(false) in the same branch, so keep the pair
                    // together when editing the block between them.
                    composerImpl.d0(-765416114);
                    // The first component becomes the chip label. The second is only handed to the
                    // click action.
                    String label = (String) pair.component1();
                    String value = (String) pair.component2();
                    Function1 callback = this.onClick;
                    // The non-short-circuit | makes both f calls run every time. With ||, the
                    // second call would be skipped whenever the first returns true.
                    boolean changed = composerImpl.f(callback) | composerImpl.f(value);
                    Object action = composerImpl.R();
                    if (changed || action == g1.m_2.a) {
                        action = new StringCallbackAction(value, 1, callback);
                        composerImpl.o0(action);
                    }
                    // These chips are never shown as selected, whatever the pair holds.
                    CollectionItemComposables.OptionChip(label, false, false, (Function0) action, composer, 48);
                    composerImpl.p(false);
                } else {
                    // When U returns false, nothing is emitted for this item and X is called
                    // instead.
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            case 1:
                // Variant 1 stands in left-out PairListItemLambdaPending.java: it needs names that no file of src or
                // stubs declares.
                throw new kotlin.NotImplementedError("PairListItemLambda variant " + variant + ": see PairListItemLambdaPending.java");
            // Same flag handling and compose check as variant 0. Here the item is a search result
            // shown through CollectionItemComposables.TraktListRow, with a ValueCallbackAction
            // built with 2.
            case 2: {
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
                    TraktPublicListSearchResult result = (TraktPublicListSearchResult) items.get(index);
                    composerImpl.d0(-1640672877);
                    Function1 callback = this.onClick;
                    // f is called on both the callback and the result. If either returns true, the
                    // stored action is replaced.
                    boolean changed = composerImpl.f(callback) | composerImpl.f(result);
                    Object action = composerImpl.R();
                    if (changed || action == g1.m_2.a) {
                        action = new ValueCallbackAction(callback, result, 2);
                        composerImpl.o0(action);
                    }
                    CollectionItemComposables.TraktListRow(result, (Function0) action, composer, 0);
                    composerImpl.p(false);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            // Differs from variant 2 only in its d0 key and in passing 0 to ValueCallbackAction.
            case 3: {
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
                    TraktPublicListSearchResult result = (TraktPublicListSearchResult) items.get(index);
                    composerImpl.d0(-1449114725);
                    Function1 callback = this.onClick;
                    boolean changed = composerImpl.f(callback) | composerImpl.f(result);
                    Object action = composerImpl.R();
                    if (changed || action == g1.m_2.a) {
                        action = new ValueCallbackAction(callback, result, 0);
                        composerImpl.o0(action);
                    }
                    CollectionItemComposables.TraktListRow(result, (Function0) action, composer, 0);
                    composerImpl.p(false);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            // Any variant other than 0 through 3 lands here. It matches variant 2 except for its
            // d0 key and the ValueCallbackAction number 1.
            default: {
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
                    TraktPublicListSearchResult result = (TraktPublicListSearchResult) items.get(index);
                    composerImpl.d0(1836399058);
                    Function1 callback = this.onClick;
                    boolean changed = composerImpl.f(callback) | composerImpl.f(result);
                    Object action = composerImpl.R();
                    if (changed || action == g1.m_2.a) {
                        action = new ValueCallbackAction(callback, result, 1);
                        composerImpl.o0(action);
                    }
                    CollectionItemComposables.TraktListRow(result, (Function0) action, composer, 0);
                    composerImpl.p(false);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
