// Stand-in for androidx.media3.common.VideoSize (media3-common, Android-only; not on Maven Central): the size of the video the player shows.
package androidx.media3.common;

public final class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
