/*
 * Holds one shared FlingDecayProvider, built once at class initialisation.
 */
package app.ui2;

public abstract class DefaultFlingHolder {
    public static final FlingDecayProvider defaultFling = new FlingDecayProvider();
}
