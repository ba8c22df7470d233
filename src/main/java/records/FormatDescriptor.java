/*
 * Plain value holder for a start, end and duration, an enabled flag, a language and a MIME type.
 * The constructor stores each argument as given and does not check that start, end and duration
 * agree.
 */
package records;

public final class FormatDescriptor {
    public final long start;
    public final long end;
    public final long duration;
    public final boolean enabled;
    public final String language;
    public final String mimeType;

    public FormatDescriptor(long start, long end, long duration, boolean enabled, String language, String mimeType) {
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.enabled = enabled;
        this.language = language;
        this.mimeType = mimeType;
    }
}
