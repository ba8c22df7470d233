/*
 * Immutable pair of a string key and a long expiry value.
 */
package records;

public final class TimedValue {
    public final String key;
    public final long expiry;

    public TimedValue(String key, long expiry) {
        this.key = key;
        this.expiry = expiry;
    }
}
