package ui.catalog;

import androidx.compose.runtime.MutableState;
import b2.a0;


import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the requester for index, with an override that takes priority over the map.
 */
public final class LazyMapLookup implements Function0 {
    public final a0 overrideRequester;
    public final Map requesters;
    public final int index;
    public final a0 fallback;
    public final MutableState overrideState;

    public LazyMapLookup(a0 overrideRequester, Map requesters, int index, a0 fallback, MutableState overrideState) {
        this.overrideRequester = overrideRequester;
        this.requesters = requesters;
        this.index = index;
        this.fallback = fallback;
        this.overrideState = overrideState;
    }

    @Override
    public final Object invoke() {
        // While overrideState is true, the map and fallback are never consulted.
        if (((Boolean) this.overrideState.getValue()).booleanValue()) {
            return this.overrideRequester;
        }
        // Entry for the index, else the entry for 0, else the fallback
        Integer valueOf = Integer.valueOf(this.index);
        Map map = this.requesters;
        a0 focusRequester = (a0) map.get(valueOf);
        if (focusRequester == null) {
            // Keys are boxed Integers. For example, index 3 with no entry falls back to key 0, and
            // with no key 0 either, to fallback. A null value counts as missing.
            a0 focusRequester2 = (a0) map.get(0);
            if (focusRequester2 == null) {
                focusRequester2 = this.fallback;
            }
            focusRequester = focusRequester2;
        }
        return focusRequester;
    }
}
