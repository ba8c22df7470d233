/*
 * Immutable record of an attempt count and the epoch-millisecond time of the last attempt, with
 * value equality on both fields.
 */
package app.sync;

import androidx.recyclerview.widget.c_2;

public final class MetadataAttempt {

    public final int count;
    public final long lastAttemptEpochMs;

    public MetadataAttempt(int count, long lastAttemptEpochMs) {
        this.count = count;
        this.lastAttemptEpochMs = lastAttemptEpochMs;
    }

    public final int getCount() {
        return this.count;
    }

    public final long getLastAttemptEpochMs() {
        return this.lastAttemptEpochMs;
    }

    @Override
    public final int hashCode() {
        // Example: count 2 and lastAttemptEpochMs 10 hash to 2 * 31 + 10 = 72. Long.hashCode xors
        // the upper 32 bits into the lower, so large timestamps still reduce to an int.
        return Long.hashCode(lastAttemptEpochMs) + (Integer.hashCode(count) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MetadataAttempt)) {
            return false;
        }
        MetadataAttempt a = (MetadataAttempt) other;
        if (count != a.count) {
            return false;
        }
        if (lastAttemptEpochMs != a.lastAttemptEpochMs) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // c_2.o receives the timestamp, the prefix, count and the second label; only the closing
        // parenthesis is appended afterwards.
        return c_2.o(
                lastAttemptEpochMs,
                "MetadataAttempt(count=",
                count,
                ", lastAttemptEpochMs=").append(")").toString();
    }
}
