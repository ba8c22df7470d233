// Stand-in for androidx.media3.common.TrackGroup (media3-common, Android-only; not on Maven Central): the formats of one group of tracks, of the type of their MIME type.
package androidx.media3.common;

public final class TrackGroup {
    public final int length;
    public final int type;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats.clone();
        this.length = formats.length;
        this.type = formats.length == 0 ? -1 : MimeTypes.getTrackType(formats[0].sampleMimeType);
    }

    public Format getFormat(int index) { return formats[index]; }
}
