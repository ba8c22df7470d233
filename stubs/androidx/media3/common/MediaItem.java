// Stand-in for androidx.media3.common.MediaItem (media3-common, Android-only): the stream a player is given, its URI and MIME type.
package androidx.media3.common;

public final class MediaItem {
    public final String uri;
    public final String mimeType;

    private MediaItem(String uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public static final class Builder {
        private String uri;
        private String mimeType;

        public Builder setUri(String uri) { this.uri = uri; return this; }

        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }

        public MediaItem build() { return new MediaItem(uri, mimeType); }
    }

    /** The item that plays this URI. */
    public static MediaItem fromUri(String uri) { return new MediaItem(uri, null); }
}
