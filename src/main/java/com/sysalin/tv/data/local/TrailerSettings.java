/*
 * An immutable value holding five trailer options, with equals, hashCode and toString written out
 * over all five fields. The constructor takes delaySeconds first and enabled second, which differs
 * from the field order, so callers must pass arguments in the constructor's own order.
 */
package com.sysalin.tv.data.local;

public final class TrailerSettings {

    public final boolean enabled;
    /**
     * Stored as given with no range check, so zero or negative values are kept.
     */
    public final int delaySeconds;
    public final boolean playInBackground;
    public final boolean pauseOnScroll;
    public final boolean allow4k;

    public TrailerSettings(int delaySeconds, boolean enabled, boolean playInBackground, boolean pauseOnScroll, boolean allow4k) {
        this.enabled = enabled;
        this.delaySeconds = delaySeconds;
        this.playInBackground = playInBackground;
        this.pauseOnScroll = pauseOnScroll;
        this.allow4k = allow4k;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and equals compares the same
        // five fields, so equal objects hash alike. Example: with all flags false (1237 each) and
        // delaySeconds 0, the steps give 38347, 1189994, 36891051, then 1143623818. Larger values
        // wrap silently under int arithmetic.
        return Boolean.hashCode(this.allow4k) + 31 * (Boolean.hashCode(this.pauseOnScroll) + 31 * (Boolean.hashCode(this.playInBackground) + 31 * (this.delaySeconds + 31 * Boolean.hashCode(this.enabled))));
    }

    @Override
    public final String toString() {
        boolean pauseOnScroll = this.pauseOnScroll;
        StringBuilder sb = new StringBuilder();
        sb.append("TrailerSettings(enabled=");
        sb.append(this.enabled);
        sb.append(", delaySeconds=");
        sb.append(this.delaySeconds);
        sb.append(", playInBackground=");
        m9.a5_2.D(", pauseOnScroll=", ", allow4k=", sb, this.playInBackground, pauseOnScroll);
        return a2.r_2.p(sb, this.allow4k, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and foreign types. Because the class is final, no subclass can
        // make the comparison asymmetric.
        if (!(obj instanceof TrailerSettings)) {
            return false;
        }
        TrailerSettings localResult = (TrailerSettings) obj;
        if (this.enabled != localResult.enabled) {
            return false;
        }
        if (this.delaySeconds != localResult.delaySeconds) {
            return false;
        }
        if (this.playInBackground != localResult.playInBackground) {
            return false;
        }
        if (this.pauseOnScroll != localResult.pauseOnScroll) {
            return false;
        }
        if (this.allow4k != localResult.allow4k) {
            return false;
        }
        return true;
    }
}
