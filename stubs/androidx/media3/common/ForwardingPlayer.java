// Stand-in for androidx.media3.common.ForwardingPlayer (media3-common, Android-only; not on Maven Central): hands every call to the wrapped player.
package androidx.media3.common;

/**
 * This stub does not override getPlayerError, getRepeatMode, setRepeatMode, getVideoSize,
 * isCurrentMediaItemSeekable, getCurrentMediaItemIndex or setVideoTextureView, so those give the
 * Player defaults rather than the wrapped player's answers; media3 forwards them all.
 */
public class ForwardingPlayer implements Player {
    private final Player player;

    public ForwardingPlayer(Player player) {
        this.player = player;
    }

    public Player getWrappedPlayer() {
        return player;
    }

    @Override public void addListener(Player.Listener listener) { player.addListener(listener); }
    @Override public void removeListener(Player.Listener listener) { player.removeListener(listener); }
    @Override public boolean getPlayWhenReady() { return player.getPlayWhenReady(); }
    @Override public void setPlayWhenReady(boolean playWhenReady) { player.setPlayWhenReady(playWhenReady); }
    @Override public void play() { player.play(); }
    @Override public void pause() { player.pause(); }
    @Override public boolean isPlaying() { return player.isPlaying(); }
    @Override public int getPlaybackState() { return player.getPlaybackState(); }
    @Override public void prepare() { player.prepare(); }
    @Override public void stop() { player.stop(); }
    @Override public void release() { player.release(); }
    @Override public void seekTo(long positionMs) { player.seekTo(positionMs); }
    @Override public long getCurrentPosition() { return player.getCurrentPosition(); }
    @Override public long getDuration() { return player.getDuration(); }
    @Override public long getBufferedPosition() { return player.getBufferedPosition(); }
    @Override public int getBufferedPercentage() { return player.getBufferedPercentage(); }
    @Override public void clearMediaItems() { player.clearMediaItems(); }
    @Override public void setPlaybackSpeed(float speed) { player.setPlaybackSpeed(speed); }
    @Override public void setMediaItem(MediaItem mediaItem) { player.setMediaItem(mediaItem); }
    @Override public MediaItem getCurrentMediaItem() { return player.getCurrentMediaItem(); }
    @Override public Tracks getCurrentTracks() { return player.getCurrentTracks(); }
    @Override public TrackSelectionParameters getTrackSelectionParameters() { return player.getTrackSelectionParameters(); }
    @Override public void setTrackSelectionParameters(TrackSelectionParameters parameters) { player.setTrackSelectionParameters(parameters); }
}
