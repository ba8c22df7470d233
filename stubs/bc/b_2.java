// Stands in for Dagger's LazyClassKeyMap (minified bc.b_2): a map keyed by class names.
package bc;

import java.util.Map;

public final class b_2 {
    public final Map<String, Object> map;

    public b_2(Map<String, Object> map) {
        this.map = map;
    }

    public boolean containsKey(Class<?> key) {
        return map.containsKey(key.getName());
    }

    public Object get(Class<?> key) {
        return map.get(key.getName());
    }
}
