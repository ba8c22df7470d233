/*
 * Single shared instance of this BadgeFilter subclass, created once when the class initializes.
 */
package app.serialization;

public final class ListSingleton extends BadgeFilter {

    public static final ListSingleton instance;

    static {
        instance = new ListSingleton();
    }
}
