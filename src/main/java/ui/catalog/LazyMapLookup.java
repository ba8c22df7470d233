/*
 * Supplies the FocusRequester to target. While overrideState holds true it returns
 * overrideRequester. Otherwise it looks up the entry for index in requesters, then the entry for
 * 0, and finally the fixed fallback. The state and the map are read on each call, so each call
 * reflects their current contents.
 */
package ui.catalog;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;


import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class LazyMapLookup implements Function0 {
    public final FocusRequester overrideRequester;
    public final Map requesters;
    public final int index;
    public final FocusRequester fallback;
    public final MutableState overrideState;

    public LazyMapLookup(FocusRequester overrideRequester, Map requesters, int index, FocusRequester fallback, MutableState overrideState) {
        this.overrideRequester = overrideRequester;
        this.requesters = requesters;
        this.index = index;
        this.fallback = fallback;
        this.overrideState = overrideState;
    }

    @Override
    public final Object invoke() {
        // overrideState must hold a non-null Boolean, or the unboxing cast fails.
        if (((Boolean) this.overrideState.getValue()).booleanValue()) {
            return this.overrideRequester;
        }
        // Entry for the index, else the entry for 0, else the fallback
        Integer valueOf = Integer.valueOf(this.index);
        Map map = this.requesters;
        FocusRequester focusRequester = (FocusRequester) map.get(valueOf);
        if (focusRequester == null) {
            // For example, with entries for 0 and 2, index 5 yields the entry for 0, and with an
            // empty map it yields fallback. The 0 is autoboxed to Integer, so it matches Integer
            // keys.
            FocusRequester focusRequester2 = (FocusRequester) map.get(0);
            if (focusRequester2 == null) {
                focusRequester2 = this.fallback;
            }
            focusRequester = focusRequester2;
        }
        return focusRequester;
    }
}
