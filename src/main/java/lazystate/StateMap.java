/*
 * Map from StateKey to value, kept in insertion order by a LinkedHashMap. setState with null
 * removes the entry instead of storing null.
 */
package lazystate;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class StateMap {
    public final Map values;

    public StateMap() {
        this.values = new LinkedHashMap();
    }

    public final void setState(StateKey stateKey, Object value) {
        if (value != null) {
            this.values.put(stateKey, value);
        } else {
            this.values.remove(stateKey);
        }
    }

    public StateMap(AudioRouteUtils initial) {
        // toMutableMap copies initial.values into a new map, so later changes here don't reach the
        // source map.
        this.values = MapsKt.toMutableMap(initial.values);
    }
}
