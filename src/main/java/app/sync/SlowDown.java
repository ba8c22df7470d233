/*
 * Poll outcome that carries a polling interval in seconds. It is compared and hashed by that value
 * alone, so two SlowDown(5) instances are equal and hash alike.
 */
package app.sync;

import app.activity.result.ListHashUtils;

public final class SlowDown implements PollResult {
    public final int pollIntervalSeconds;

    public SlowDown(int i) {
        this.pollIntervalSeconds = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SlowDown)) {
            return false;
        }
        return this.pollIntervalSeconds == ((SlowDown) obj).pollIntervalSeconds;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.pollIntervalSeconds);
    }

    @Override
    public final String toString() {
        // The text is built by ListHashUtils.concatInt from the interval and the fixed prefix and
        // suffix strings.
        return ListHashUtils.concatInt(this.pollIntervalSeconds, "SlowDown(pollIntervalSeconds=", ")");
    }
}
