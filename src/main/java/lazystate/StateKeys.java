/*
 * Shared StateKey constants, each built around a fixed value. They are all distinct map keys,
 * because StateKey matches by identity.
 */
package lazystate;

public abstract class StateKeys {
    public static final StateKey sizeKey = new StateKey(4);
    public static final StateKey emptyKey = new StateKey(l6.m_2.a);
    public static final StateKey visibleKey = new StateKey(Boolean.TRUE);

    public static final StateKey scaleKey = new StateKey(Double.valueOf(1.0d));
}
