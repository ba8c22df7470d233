/*
 * Immutable holder of three arbitrary object references, fixed once by the constructor and read
 * through public final fields.
 */
package app.collections;

public final class LinkedValue {
    public final Object first;
    public final Object second;
    public final Object third;

    public LinkedValue(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
