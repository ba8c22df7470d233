/*
 * Abstract base whose only member, isFocused(), subclasses implement to report a boolean.
 */
package app.home;

public abstract class Focusable {
   public abstract boolean isFocused();
}
