// Stand-in for androidx.media3.common.Tracks (media3-common, Android-only; not on Maven Central): the track groups a player holds, each track's format, support and whether it is selected.
package androidx.media3.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Tracks {
    public static final Tracks EMPTY = new Tracks(Collections.emptyList());

    private final List<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = Collections.unmodifiableList(new ArrayList<>(groups));
    }

    public List<Group> getGroups() { return groups; }

    /** One group of tracks of one type (audio, video or text). */
    public static final class Group {
        public final int length;
        private final TrackGroup mediaTrackGroup;
        private final int[] trackSupport;
        private final boolean[] trackSelected;

        public Group(TrackGroup mediaTrackGroup, boolean adaptiveSupported, int[] trackSupport, boolean[] trackSelected) {
            this.mediaTrackGroup = mediaTrackGroup;
            this.length = mediaTrackGroup.length;
            this.trackSupport = trackSupport.clone();
            this.trackSelected = trackSelected.clone();
        }

        public TrackGroup getMediaTrackGroup() { return mediaTrackGroup; }
        public int getType() { return mediaTrackGroup.type; }
        public Format getTrackFormat(int trackIndex) { return mediaTrackGroup.getFormat(trackIndex); }
        public int getTrackSupport(int trackIndex) { return trackSupport[trackIndex]; }
        public boolean isTrackSelected(int trackIndex) { return trackSelected[trackIndex]; }

        /** This group with only [trackIndex] selected, or none where it is -1. */
        public Group withSelection(int trackIndex) {
            boolean[] selected = new boolean[length];
            if (trackIndex >= 0 && trackIndex < length) selected[trackIndex] = true;
            return new Group(mediaTrackGroup, false, trackSupport, selected);
        }
    }
}
