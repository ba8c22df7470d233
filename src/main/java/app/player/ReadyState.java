/*
 * Immutable snapshot of five playback readiness flags with value equality. copy$default rebuilds
 * it with up to two fields reset, while equals, hashCode and toString each cover all five fields.
 */
package app.player;

public final class ReadyState {
    public final boolean hasRenderedFirstFrame;
    public final boolean isTunneledPlayback;
    public final boolean shouldEnforceAutoplayOnFirstReady;
    public final boolean startPaused;
    public final boolean userPausedManually;

    public ReadyState(boolean shouldEnforceAutoplayOnFirstReady, boolean hasRenderedFirstFrame, boolean userPausedManually, boolean startPaused, boolean isTunneledPlayback) {
        this.shouldEnforceAutoplayOnFirstReady = shouldEnforceAutoplayOnFirstReady;
        this.hasRenderedFirstFrame = hasRenderedFirstFrame;
        this.userPausedManually = userPausedManually;
        this.startPaused = startPaused;
        this.isTunneledPlayback = isTunneledPlayback;
    }

    // Bit 1 keeps shouldEnforceAutoplayOnFirstReady (else false), bit 2 keeps hasRenderedFirstFrame (else true).
    public static ReadyState copy$default(ReadyState readyState, int mask) {
        // Worked example: mask 0 returns shouldEnforce false and hasRendered true, with the other
        // three fields copied. Mask 3 returns a copy equal to the input, and mask 2 resets only
        // shouldEnforce to false.
        boolean shouldEnforce = (mask & 1) != 0 ? readyState.shouldEnforceAutoplayOnFirstReady : false;
        boolean hasRendered = (mask & 2) != 0 ? readyState.hasRenderedFirstFrame : true;
        // These three fields are always copied unchanged; no mask bit affects them.
        boolean userPaused = readyState.userPausedManually;
        boolean startPaused = readyState.startPaused;
        boolean tunneled = readyState.isTunneledPlayback;
        return new ReadyState(shouldEnforce, hasRendered, userPaused, startPaused, tunneled);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyState)) {
            return false;
        }
        ReadyState readyState = (ReadyState) obj;
        return this.shouldEnforceAutoplayOnFirstReady == readyState.shouldEnforceAutoplayOnFirstReady && this.hasRenderedFirstFrame == readyState.hasRenderedFirstFrame && this.userPausedManually == readyState.userPausedManually && this.startPaused == readyState.startPaused && this.isTunneledPlayback == readyState.isTunneledPlayback;
    }

    @Override
    public final int hashCode() {
        // Starts from shouldEnforce's hash times 31, then folds the next three fields through
        // u.c1_2.d with 31 passed each time, and adds isTunneledPlayback's hash last. Equal
        // objects therefore hash equally.
        int hash = u.c1_2.d(u.c1_2.d(u.c1_2.d(Boolean.hashCode(this.shouldEnforceAutoplayOnFirstReady) * 31, 31, this.hasRenderedFirstFrame), 31, this.userPausedManually), 31, this.startPaused);
        return Boolean.hashCode(this.isTunneledPlayback) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = u.c1_2.s("ReadyState(shouldEnforceAutoplayOnFirstReady=", this.shouldEnforceAutoplayOnFirstReady, ", hasRenderedFirstFrame=", this.hasRenderedFirstFrame, ", userPausedManually=");
        m9.a5_2.D(", startPaused=", ", isTunneledPlayback=", builder, this.userPausedManually, this.startPaused);
        return a2.r_2.p(builder, this.isTunneledPlayback, ")");
    }
}
