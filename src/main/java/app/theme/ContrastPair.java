/*
 * Pairs a foreground and a background color, each held as a long, into an immutable value that is
 * compared and hashed on both longs exactly.
 */
package app.theme;

import graphics.Color2;
import app.graphics.StringHelpers;


public final class ContrastPair {
    public final long foreground, background;

    public ContrastPair(long fg, long bg) {
        this.foreground = fg;
        this.background = bg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContrastPair)) return false;
        ContrastPair other = (ContrastPair) o;
        // static read of the color helper; the value is unused
        int stable = Color2.stable;
        if (!(this.foreground == other.foreground)) return false;
        return (this.background == other.background);
    }

    @Override
    public int hashCode() {
        int stable = Color2.stable;
        int h = Long.hashCode(this.foreground);
        // This is the usual 31-multiplier combination with the foreground first, so swapping the
        // two colors usually changes the hash.
        return (31 * h) + Long.hashCode(this.background);
    }

    @Override
    public String toString() {
        // Both colors are formatted through Color2.colorToString instead of being printed as raw
        // longs.
        String fgStr = Color2.colorToString(this.foreground);
        String bgStr = Color2.colorToString(this.background);
        return StringHelpers.concatFiveStrings(
                "SysalinContrastPair(foreground=", fgStr, ", background=", bgStr, ")");
    }
}
