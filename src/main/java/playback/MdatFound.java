/*
 * ParseResult variant carrying an end position named mdatEnd, compared, hashed and printed by that
 * value alone.
 */
package playback;

import app.sync2.ComposeHelpers;

public final class MdatFound extends ParseResult {
    public final long mdatEnd;

    public MdatFound(long mdatEnd) {
        this.mdatEnd = mdatEnd;
    }

    public final long getMdatEnd() {
        return this.mdatEnd;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof MdatFound) {
            return this.mdatEnd == ((MdatFound) object).mdatEnd;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only mdatEnd.
        return Long.hashCode(mdatEnd);
    }

    @Override
    public String toString() {
        // The text uses the label Found, not the class name.
        return ComposeHelpers.formatLong(mdatEnd, "Found(mdatEnd=", ")");
    }
}
