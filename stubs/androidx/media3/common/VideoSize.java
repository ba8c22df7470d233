// Stand-in for androidx.media3.common.VideoSize (media3-common, Android-only; not on Maven Central): the size of the video the player shows.
package androidx.media3.common;

public final class VideoSize {
    public final int width;
    public final int height;
    /** The width of a pixel over its height: 1 for square pixels. */
    public final float pixelWidthHeightRatio = 1f;

    /** No video known yet. */
    public static final VideoSize UNKNOWN = new VideoSize(0, 0);

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
