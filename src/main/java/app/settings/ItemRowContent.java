/*
 * Renders one tab entry of a lazily built list. Each invocation receives the item scope, the item
 * index, a composer and an int of flags. It looks up the SettingsSectionSpec at that index, opens
 * a row container and, when SettingsAction.needsDividerBefore says so, draws a SectionDivider. It
 * then emits SettingsComponents.topBarTab. The shared MutableState fields are split by role:
 * selectedTab sets the selected flag, showTabFocusHost and currentTab set the last boolean, and
 * the remaining states are only captured by the click and focus lambdas handed to topBarTab.
 */
package app.settings;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ItemRowContent implements Function4 {
    public final ArrayList $entries;
    public final List $selectedTabReloadPlugins;
    public final Map $focusRequesters;
    public final Function1 $onEntryClick;
    public final MutableState $pendingRestoredTab$delegate;
    public final MutableState $selectedTab$delegate;
    public final MutableState $showTabFocusHost$delegate;
    public final MutableState $currentTab$delegate;
    public final MutableState $focusedTab$delegate;
    public final MutableState $lastFocusedTabState;
    public final MutableState $tabFocusTarget$delegate;

    public ItemRowContent(ArrayList arrayList, List list, Map map, Function1 function1, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7) {
        this.$entries = arrayList;
        this.$selectedTabReloadPlugins = list;
        this.$focusRequesters = map;
        this.$onEntryClick = function1;
        this.$pendingRestoredTab$delegate = mutableState;
        this.$selectedTab$delegate = mutableState2;
        this.$showTabFocusHost$delegate = mutableState3;
        this.$currentTab$delegate = mutableState4;
        this.$focusedTab$delegate = mutableState5;
        this.$lastFocusedTabState = mutableState6;
        this.$tabFocusTarget$delegate = mutableState7;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        // Bits 4 or 2 record the f result for itemScope, and bits 32 or 16 record the d result for
        // the index. Each is set only when the caller left that two-bit field at zero, so a caller
        // value already there is kept.
        if ((intValue2 & 6) == 0) {
            intValue2 |= ((g1.k0_2) composer).f(itemScope) ? 4 : 2;
        }
        if ((intValue2 & 48) == 0) {
            intValue2 |= ((g1.k0_2) composer).d(intValue) ? 32 : 16;
        }
        int i = intValue2;
        // Worked value: with caller flags 128 and both f and d false, i is 128|2|16 = 146, so (i &
        // 147) != 146 is false. When U returns false, X is called and nothing else in this row
        // runs.
        if (!((g1.k0_2) composer).U(i & 1, (i & 147) != 146)) {
            ((g1.k0_2) composer).X();
            return Unit.INSTANCE;
        }
        // The index must lie within $entries, since ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        SettingsSectionSpec listEntry = (SettingsSectionSpec) this.$entries.get(intValue);
        SettingsCategory category = listEntry.category;
        String title = listEntry.title;
        j2.e_2 icon = listEntry.icon;
        ((g1.k0_2) composer).d0(1951263175);
        d0.x1_2 rowMeasurePolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48);
        int compositeKeyHash = Long.hashCode(((g1.k0_2) composer).T);
        CompositionLocalMap localMap = ((g1.k0_2) composer).l();
        Modifier modifier = w1.a_2.c(composer, w1.n_2.b);
        w2.j_2.b.getClass();
        w2.h_2 constructor = w2.i_2.b;
        ((g1.k0_2) composer).h0();
        // S chooses between k(constructor) and r0(); exactly one of them runs before the five F
        // and y calls that follow.
        if (((g1.k0_2) composer).S) {
            ((g1.k0_2) composer).k(constructor);
        } else {
            ((g1.k0_2) composer).r0();
        }
        g1.h_2.F(composer, rowMeasurePolicy, w2.i_2.f);
        g1.h_2.F(composer, localMap, w2.i_2.e);
        g1.h_2.F(composer, compositeKeyHash, w2.i_2.g);
        g1.h_2.y(composer, w2.i_2.h);
        g1.h_2.F(composer, modifier, w2.i_2.d);
        // Both branches call d0 with distinct keys and then p(false), so the d0 and p calls stay
        // paired whichever way needsDividerBefore decides.
        if (SettingsAction.needsDividerBefore(intValue, this.$selectedTabReloadPlugins)) {
            ((g1.k0_2) composer).d0(1039484159);
            SectionDivider.render(0, composer);
            ((g1.k0_2) composer).p(false);
        } else {
            ((g1.k0_2) composer).d0(1039583142);
            ((g1.k0_2) composer).p(false);
        }
        // This is a reference comparison: the tab counts as selected only when the state holds
        // this exact category object.
        boolean z = this.$selectedTab$delegate.getValue() == category;
        // Map.get gives null for a category with no requester, and that null is passed to
        // topBarTab as is.
        FocusRequester focusRequester = (FocusRequester) this.$focusRequesters.get(category);
        boolean focusHostShown = StateChecks.isEnabled(this.$showTabFocusHost$delegate);
        MutableState mutableState = this.$currentTab$delegate;
        // Example: with the host shown and currentTab holding a different category, z2 is true.
        // With currentTab null or equal to this row's category, z2 is false.
        boolean z2 = focusHostShown && mutableState.getValue() != null && mutableState.getValue() != category;
        Function1 function1 = this.$onEntryClick;
        // The non-short-circuit | makes both f calls run on every pass, even when the first
        // already reports true.
        boolean fChanged = ((g1.k0_2) composer).f(function1) | ((g1.k0_2) composer).f(listEntry);
        Object oR = ((g1.k0_2) composer).R();
        g1.d_2 empty = g1.m_2.a;
        // A new EventEmitLambda is built and handed to o0 only when an f check reports true or R
        // returned the g1.m_2.a sentinel. Otherwise the object R returned is used.
        if (fChanged || oR == empty) {
            oR = new EventEmitLambda(function1, listEntry, 0);
            ((g1.k0_2) composer).o0(oR);
        }
        Function0 function0 = (Function0) oR;
        boolean fChanged2 = ((g1.k0_2) composer).f(listEntry) | ((g1.k0_2) composer).f(this.$pendingRestoredTab$delegate);
        Object oR2 = ((g1.k0_2) composer).R();
        if (fChanged2 || oR2 == empty) {
            // This lambda also captures currentTab's state through the local mutableState and the
            // focusedTab state, yet only listEntry and pendingRestoredTab are checked with f.
            oR2 = new SelectionToggleLambda(listEntry, this.$focusedTab$delegate, this.$pendingRestoredTab$delegate, mutableState, 0);
            ((g1.k0_2) composer).o0(oR2);
        }
        Function0 function02 = (Function0) oR2;
        Object oR3 = ((g1.k0_2) composer).R();
        // There are no f checks here, so a new UiEventHandler is built only when R yields the
        // sentinel. The captured lastFocusedTabState and tabFocusTarget objects are never
        // compared.
        if (oR3 == empty) {
            oR3 = new UiEventHandler(this.$lastFocusedTabState, this.$tabFocusTarget$delegate, 1);
            ((g1.k0_2) composer).o0(oR3);
        }
        // Argument order: title, selected flag z, click lambda, null, the requester (possibly
        // null), the toggle lambda, icon, the focus handler, then z2.
        SettingsComponents.topBarTab(title, z, function0, null, focusRequester, function02, icon, (Function1) oR3, z2, composer, 100663296);
        ((g1.k0_2) composer).p(true);
        ((g1.k0_2) composer).p(false);
        return Unit.INSTANCE;
    }
}
