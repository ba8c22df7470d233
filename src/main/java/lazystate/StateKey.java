/*
 * Key object for StateMap. StateKey has no equals override, so keys match by identity.
 */
package lazystate;

public final class StateKey {
    public Object value;

    public StateKey(Object value) {
        this.value = value;
    }
}
