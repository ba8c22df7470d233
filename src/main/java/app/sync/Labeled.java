/*
 * Contract for any type that supplies a String through label().
 */
package app.sync;

public interface Labeled {

    String label();
}
