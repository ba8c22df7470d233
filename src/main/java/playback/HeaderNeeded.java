/*
 * ParseResult variant carrying a byte offset, compared, hashed and printed by that offset alone.
 */
package playback;

import app.sync2.ComposeHelpers;

public final class HeaderNeeded extends ParseResult {
    public final long offset;

    public HeaderNeeded(long offset) {
        this.offset = offset;
    }

    public final long getOffset() {
        return this.offset;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof HeaderNeeded) {
            return this.offset == ((HeaderNeeded) object).offset;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only the offset.
        return Long.hashCode(offset);
    }

    @Override
    public String toString() {
        // The text uses the label NeedHeaderAt, not the class name.
        return ComposeHelpers.formatLong(offset, "NeedHeaderAt(offset=", ")");
    }
}
