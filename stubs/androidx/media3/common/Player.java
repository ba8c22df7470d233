// Stand-in for androidx.media3.common.Player (media3-common, Android-only; not on Maven Central): the play state, position and buffer the code reads, and the listeners it tells.
package androidx.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    /** Told when the player starts or stops playing and when its state changes. */
    interface Listener {
        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }

        /** Told when the player stops on an error; it is then idle. */
        default void onPlayerError(PlaybackException error) {
        }

        /** Told when the first video frame shows; this stand-in draws no frames, so it never tells it. */
        default void onRenderedFirstFrame() {
        }

        /** Told when the tracks the player holds, or which of them play, change. */
        default void onTracksChanged(Tracks tracks) {
        }

        /** Told when the size of the video changes. */
        default void onVideoSizeChanged(VideoSize videoSize) {
        }
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    void play();

    void pause();

    boolean isPlaying();

    int getPlaybackState();

    void prepare();

    void stop();

    void release();

    void seekTo(long positionMs);

    long getCurrentPosition();

    /** The item's length in milliseconds, or C.TIME_UNSET while it is unknown. */
    long getDuration();

    long getBufferedPosition();

    /** How much of the item is buffered, 0 to 100. */
    int getBufferedPercentage();

    void clearMediaItems();

    /** Plays at this speed, 1 for normal. */
    void setPlaybackSpeed(float speed);

    /** Replaces what the player holds with this item, from its start. */
    void setMediaItem(MediaItem mediaItem);

    /** The item the player holds, or null. */
    MediaItem getCurrentMediaItem();

    /** The error the player stopped on, or null. */
    default PlaybackException getPlayerError() { return null; }

    /** The tracks of the held item and which of them play; none until the stream's tracks are known. */
    default Tracks getCurrentTracks() { return Tracks.EMPTY; }

    default TrackSelectionParameters getTrackSelectionParameters() { return TrackSelectionParameters.DEFAULT; }

    /** Plays the tracks the parameters' overrides name. */
    default void setTrackSelectionParameters(TrackSelectionParameters parameters) { }

    /** Whether the held item can be seeked in: any held item here. */
    default boolean isCurrentMediaItemSeekable() { return getCurrentMediaItem() != null; }

    /** Whether the held item starts over when it ends (REPEAT_MODE_ONE) or the player ends (REPEAT_MODE_OFF). */
    default int getRepeatMode() { return REPEAT_MODE_OFF; }

    default void setRepeatMode(int repeatMode) { }

    /** The size of the video that plays; 0 x 0 until a frame is known. */
    default VideoSize getVideoSize() { return VideoSize.UNKNOWN; }

    /** The index of the held item in the player's list: one item at a time here. */
    default int getCurrentMediaItemIndex() { return 0; }

    /** The view the video is drawn on; nothing is drawn here. */
    default void setVideoTextureView(android.view.TextureView textureView) { }
}
