/*
 * Immutable value of one int, playbackState, and four boolean flags, compared, hashed and printed
 * field by field.
 */
package app.player;

import app.activity.result.ListHashUtils;
import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class PlaybackInput {
    public final boolean hasRenderedFirstFrame;
    public final boolean currentStreamHasVideoTrack;
    public final int playbackState;
    public final boolean playWhenReady;
    public final boolean userPausedManually;

    /**
     * The int comes first in the parameter list but is stored third. The booleans map in order to
     * hasRenderedFirstFrame, currentStreamHasVideoTrack, playWhenReady and userPausedManually.
     */
    public PlaybackInput(int n, boolean bl, boolean bl2, boolean bl3, boolean bl4) {
        this.hasRenderedFirstFrame = bl;
        this.currentStreamHasVideoTrack = bl2;
        this.playbackState = n;
        this.playWhenReady = bl3;
        this.userPausedManually = bl4;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlaybackInput)) {
            return false;
        }
        PlaybackInput other = (PlaybackInput) object;
        return this.hasRenderedFirstFrame == other.hasRenderedFirstFrame
                && this.currentStreamHasVideoTrack == other.currentStreamHasVideoTrack
                && this.playbackState == other.playbackState
                && this.playWhenReady == other.playWhenReady
                && this.userPausedManually == other.userPausedManually;
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in declaration order: the first flag's hash times 31, then the
        // second flag, playbackState and playWhenReady through HashCombiner, and
        // userPausedManually's hash added last.
        int n = Boolean.hashCode(this.hasRenderedFirstFrame);
        int n2 = HashCombiner.mixBoolean(n * 31, 31, this.currentStreamHasVideoTrack);
        int n3 = HashCombiner.mixBoolean(HashCombiner.mixInt(this.playbackState, n2, 31), 31, this.playWhenReady);
        return Boolean.hashCode(this.userPausedManually) + n3;
    }

    @Override
    public final String toString() {
        boolean bl;
        // The printed name is Input rather than the class name. The text is built by HashCombiner,
        // ListHashUtils and StringHelpers helpers in field order and closed with a parenthesis.
        StringBuilder stringBuilder = HashCombiner.startWithBooleans("Input(hasRenderedFirstFrame=", this.hasRenderedFirstFrame, ", currentStreamHasVideoTrack=", this.currentStreamHasVideoTrack, ", playbackState=");
        ListHashUtils.appendIntAndBoolean(this.playbackState, ", playWhenReady=", ", userPausedManually=", stringBuilder, this.playWhenReady);
        bl = this.userPausedManually;
        return StringHelpers.appendBoolThenStr(stringBuilder, bl, ")");
    }
}
