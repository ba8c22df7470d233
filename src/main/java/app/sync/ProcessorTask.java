package app.sync;

import androidx.recyclerview.widget.c_2;

/**
 * Holds an attempt count and the time of the last attempt in epoch milliseconds.
 */
public final class ProcessorTask {

    public final int count;
    public final long lastAttemptEpochMs;

    public ProcessorTask(int i, long j) {
        this.count = i;
        this.lastAttemptEpochMs = j;
    }

    public final int getCount() {
        return this.count;
    }

    public final long getLastAttemptEpochMs() {
        return this.lastAttemptEpochMs;
    }

    @Override
    public final int hashCode() {
        // Example: count 2 with lastAttemptEpochMs 1000 hashes to 1000 + 2 * 31 = 1062.
        return Long.hashCode(lastAttemptEpochMs) + (Integer.hashCode(count) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessorTask)) {
            return false;
        }
        ProcessorTask a = (ProcessorTask) other;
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
        // The printed label is MetadataAttempt, not the class name. Text searches in logs must use
        // that label.
        return c_2.o(
                lastAttemptEpochMs,
                "MetadataAttempt(count=",
                count,
                ", lastAttemptEpochMs=").append(")").toString();
    }
}
