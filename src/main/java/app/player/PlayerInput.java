/*
 * An immutable value holding four playback flags. equals, hashCode and toString all use all four,
 * so two instances with the same flags compare equal and hash alike.
 */
package app.player;

public final class PlayerInput {
    public final boolean currentVideoTrackIsLikelyVc1;
    public final boolean dv7Mode1AlreadyForced;
    public final boolean isManualDv81Mode2Active;
    public final boolean playWhenReady;

    /**
     * The parameter order is playWhenReady, isManualDv81Mode2Active, dv7Mode1AlreadyForced,
     * currentVideoTrackIsLikelyVc1, which differs from the field declaration order. Because all
     * four are booleans, swapped arguments still compile.
     */
    public PlayerInput(boolean playWhenReady, boolean isManualDv81Mode2Active, boolean dv7Mode1AlreadyForced, boolean currentVideoTrackIsLikelyVc1) {
        this.playWhenReady = playWhenReady;
        this.isManualDv81Mode2Active = isManualDv81Mode2Active;
        this.dv7Mode1AlreadyForced = dv7Mode1AlreadyForced;
        this.currentVideoTrackIsLikelyVc1 = currentVideoTrackIsLikelyVc1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerInput)) {
            return false;
        }
        PlayerInput playerInput = (PlayerInput) obj;
        // The class is final, so instanceof works as an exact type test and equality stays
        // symmetric.
        return this.playWhenReady == playerInput.playWhenReady && this.isManualDv81Mode2Active == playerInput.isManualDv81Mode2Active && this.dv7Mode1AlreadyForced == playerInput.dv7Mode1AlreadyForced && this.currentVideoTrackIsLikelyVc1 == playerInput.currentVideoTrackIsLikelyVc1;
    }

    @Override
    public final int hashCode() {
        // Starts with playWhenReady's hash times 31, combines in the next two flags through calls
        // to u.c1_2.d that each take 31, and adds currentVideoTrackIsLikelyVc1's hash last.
        return Boolean.hashCode(this.currentVideoTrackIsLikelyVc1) + u.c1_2.d(u.c1_2.d(Boolean.hashCode(this.playWhenReady) * 31, 31, this.isManualDv81Mode2Active), 31, this.dv7Mode1AlreadyForced);
    }

    @Override
    public final String toString() {
        boolean playWhenReady = this.playWhenReady;
        boolean isManualDv81Mode2Active = this.isManualDv81Mode2Active;
        boolean dv7Mode1AlreadyForced = this.dv7Mode1AlreadyForced;
        boolean currentVideoTrackIsLikelyVc1 = this.currentVideoTrackIsLikelyVc1;
        // The printed name is Input, not PlayerInput, which matters when searching logs.
        StringBuilder builder = u.c1_2.s("Input(playWhenReady=", playWhenReady, ", isManualDv81Mode2Active=", isManualDv81Mode2Active, ", dv7Mode1AlreadyForced=");
        builder.append(dv7Mode1AlreadyForced);
        builder.append(", currentVideoTrackIsLikelyVc1=");
        builder.append(currentVideoTrackIsLikelyVc1);
        builder.append(")");
        return builder.toString();
    }
}
