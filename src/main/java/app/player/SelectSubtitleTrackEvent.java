/*
 * Playback event carrying a subtitle track index, compared and hashed by that index alone.
 */
package app.player;

public final class SelectSubtitleTrackEvent extends PlaybackEvent {
    public final int index;

    public SelectSubtitleTrackEvent(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectSubtitleTrackEvent)) {
            return false;
        }
        return this.index == ((SelectSubtitleTrackEvent) obj).index;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so index 3 hashes to 3.
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        // The text comes from ListHashUtils.wrap, using the index and the label
        // OnSelectSubtitleTrack rather than the class name.
        return app.activity.result.ListHashUtils.wrap(this.index, "OnSelectSubtitleTrack(index=", ")");
    }
}
