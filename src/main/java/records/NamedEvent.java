/*
 * Immutable record of a timestamp, a name and a label, stored exactly as given.
 */
package records;

public final class NamedEvent {
    public final long timestamp;
    public final String name;
    public final String label;

    public NamedEvent(long timestamp, String name, String label) {
        this.timestamp = timestamp;
        this.name = name;
        this.label = label;
    }
}
