// Stand-in for androidx.media3.exoplayer.ExoPlayer (media3, Android-only; not on Maven Central): a device that keeps its
// play state, position and buffer and tells its listeners; it decodes and renders nothing, so playback stays where it was put.
package androidx.media3.exoplayer;

import android.content.Context;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import java.util.ArrayList;
import java.util.List;

public interface ExoPlayer extends Player {

    /** Audio volume, 0 (muted) to 1; a player without audio output ignores it. */
    default void setVolume(float volume) {
    }

    default float getVolume() { return 1f; }

    /** How video is scaled to its surface (1 fit, 2 fit with cropping); a player without video ignores it. */
    default void setVideoScalingMode(int videoScalingMode) {
    }

    default int getVideoScalingMode() { return 1; }

    /** The id of the audio session the player's output plays in. */
    default int getAudioSessionId() { return 0; }

    /** How far the next seeks may land from their targets. */
    default void setSeekParameters(SeekParameters seekParameters) {
    }

    /** The format of the video track that plays, or null. */
    default androidx.media3.common.Format getVideoFormat() {
        for (androidx.media3.common.Tracks.Group group : getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_VIDEO) continue;
            for (int i = 0; i < group.length; i++) if (group.isTrackSelected(i)) return group.getTrackFormat(i);
        }
        return null;
    }

    /** Plays [mediaSource]: the player keeps the items it reads (a merged source's, the first its current item). */
    default void setMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        setMediaItem(mediaSource.getMediaItem());
    }

    /** The track selector the player picks its tracks with, as it was built. */
    default androidx.media3.exoplayer.trackselection.DefaultTrackSelector getTrackSelector() { return null; }

    final class Builder {
        private final Context context;
        private androidx.media3.exoplayer.trackselection.DefaultTrackSelector trackSelector;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The buffering rules, bandwidth meter, media source and renderers factories, frame-rate strategy and release
         * timeout: a player that reads and decodes no stream keeps none of them.
         */
        public Builder setLoadControl(DefaultLoadControl loadControl) { return this; }

        /** The track selector the player picks its tracks with (a default one where none is given). */
        public Builder setTrackSelector(androidx.media3.exoplayer.trackselection.DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setBandwidthMeter(androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthMeter) { return this; }

        public Builder setMediaSourceFactory(androidx.media3.exoplayer.source.DefaultMediaSourceFactory mediaSourceFactory) { return this; }

        public Builder setRenderersFactory(DefaultRenderersFactory renderersFactory) { return this; }

        public Builder setReleaseTimeoutMs(long releaseTimeoutMs) { return this; }

        public Builder setVideoChangeFrameRateStrategy(int videoChangeFrameRateStrategy) { return this; }

        public ExoPlayer build() {
            Device device = new Device();
            device.trackSelector = trackSelector != null ? trackSelector : new androidx.media3.exoplayer.trackselection.DefaultTrackSelector(context);
            return device;
        }
    }

    /** The player device: what it holds, without decoding. */
    final class Device implements ExoPlayer {
        final List<Object> mediaItems = new ArrayList<>();
        private androidx.media3.exoplayer.trackselection.DefaultTrackSelector trackSelector;

        @Override public androidx.media3.exoplayer.trackselection.DefaultTrackSelector getTrackSelector() { return trackSelector; }
        private boolean playWhenReady;
        private float volume = 1f;
        private int videoScalingMode = 1;
        private int playbackState = STATE_IDLE;
        private long positionMs;
        private long durationMs = C.TIME_UNSET;
        private long bufferedPositionMs;
        private boolean released;
        private final List<Player.Listener> listeners = new ArrayList<>();
        private boolean toldPlaying;
        private int toldState = STATE_IDLE;
        /** Each device plays in an audio session of its own. */
        private static int lastAudioSessionId;
        private final int audioSessionId = ++lastAudioSessionId;

        @Override public int getAudioSessionId() { return audioSessionId; }

        @Override public void addListener(Player.Listener listener) { listeners.add(listener); }
        @Override public void removeListener(Player.Listener listener) { listeners.remove(listener); }

        /** Tells the listeners what changed since they were last told. */
        private void changed() {
            if (playbackState != toldState) {
                toldState = playbackState;
                for (Player.Listener listener : new ArrayList<>(listeners)) listener.onPlaybackStateChanged(playbackState);
            }
            boolean playing = isPlaying();
            if (playing != toldPlaying) {
                toldPlaying = playing;
                for (Player.Listener listener : new ArrayList<>(listeners)) listener.onIsPlayingChanged(playing);
            }
        }

        @Override public void setVolume(float volume) { this.volume = Math.max(0f, Math.min(1f, volume)); }
        @Override public void setVideoScalingMode(int videoScalingMode) { this.videoScalingMode = videoScalingMode; }
        @Override public int getVideoScalingMode() { return videoScalingMode; }
        @Override public float getVolume() { return volume; }
        private int repeatMode = REPEAT_MODE_OFF;
        @Override public int getRepeatMode() { return repeatMode; }
        @Override public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }
        @Override public boolean getPlayWhenReady() { return playWhenReady; }
        @Override public void setPlayWhenReady(boolean playWhenReady) { this.playWhenReady = playWhenReady; changed(); }
        @Override public void play() { setPlayWhenReady(true); }
        @Override public void pause() { setPlayWhenReady(false); }
        @Override public boolean isPlaying() { return playWhenReady && playbackState == STATE_READY; }
        @Override public int getPlaybackState() { return playbackState; }

        private androidx.media3.common.PlaybackException playerError;

        @Override public androidx.media3.common.PlaybackException getPlayerError() { return playerError; }

        /**
         * With nothing to play the player ends at once; an item it holds is ready where it stands,
         * unless it is a local file that isn't there: the player then stops idle on that error.
         */
        @Override public void prepare() {
            if (released) throw new IllegalStateException("Player is released");
            playerError = null;
            androidx.media3.common.MediaItem item = getCurrentMediaItem();
            if (item != null && item.uri != null && item.uri.startsWith("file:") && !new java.io.File(java.net.URI.create(item.uri)).exists()) {
                fail(new androidx.media3.common.PlaybackException("Source error",
                        new java.io.FileNotFoundException(item.uri), androidx.media3.common.PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND));
                return;
            }
            playbackState = mediaItems.isEmpty() ? STATE_ENDED : STATE_READY;
            changed();
        }

        /** A failure reading the stream (nothing is read here, so the host that reads it tells it): the player stops idle on that error. */
        public void fail(androidx.media3.common.PlaybackException error) {
            playerError = error;
            playbackState = STATE_IDLE;
            changed();
            for (Player.Listener listener : new ArrayList<>(listeners)) listener.onPlayerError(error);
        }

        /** The stream plays to its end (nothing is read here, so the host that reads it tells it): the held item ends there. */
        public void end() {
            if (mediaItems.isEmpty() || playbackState == STATE_IDLE) return;
            if (durationMs != C.TIME_UNSET) positionMs = durationMs;
            playbackState = STATE_ENDED;
            changed();
        }

        /** The stream stops delivering data (nothing is read here, so the host that reads it tells it): the held item buffers until it flows again. */
        public void setStalled(boolean stalled) {
            if (mediaItems.isEmpty() || playbackState == STATE_IDLE) return;
            playbackState = stalled ? STATE_BUFFERING : STATE_READY;
            changed();
        }

        @Override public void stop() { playbackState = STATE_IDLE; changed(); }

        @Override public void release() {
            released = true;
            playbackState = STATE_IDLE;
            playWhenReady = false;
            changed();
            listeners.clear();
        }

        /** Moves to the position, kept within the item's length when that is known. */
        @Override public void seekTo(long positionMs) {
            long target = Math.max(0L, positionMs);
            this.positionMs = durationMs == C.TIME_UNSET ? target : Math.min(target, durationMs);
            bufferedPositionMs = Math.max(bufferedPositionMs, this.positionMs);
        }

        /** The length the stream reports once read; nothing is read here, so the host that knows it tells it. */
        public void setDuration(long durationMs) {
            this.durationMs = durationMs;
            if (durationMs != C.TIME_UNSET) positionMs = Math.min(positionMs, durationMs);
        }

        @Override public long getCurrentPosition() { return positionMs; }
        @Override public long getDuration() { return durationMs; }
        @Override public long getBufferedPosition() { return bufferedPositionMs; }

        @Override public int getBufferedPercentage() {
            if (durationMs == C.TIME_UNSET || durationMs <= 0L) return 0;
            return (int) Math.max(0L, Math.min(100L, bufferedPositionMs * 100L / durationMs));
        }

        @Override public void setMediaItem(androidx.media3.common.MediaItem mediaItem) {
            clearMediaItems();
            mediaItems.add(mediaItem);
        }

        @Override public void setMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
            clearMediaItems();
            if (mediaSource instanceof androidx.media3.exoplayer.source.MergingMediaSource) {
                for (androidx.media3.exoplayer.source.MediaSource source : ((androidx.media3.exoplayer.source.MergingMediaSource) mediaSource).mediaSources) {
                    mediaItems.add(source.getMediaItem());
                }
            } else {
                mediaItems.add(mediaSource.getMediaItem());
            }
        }

        @Override public androidx.media3.common.MediaItem getCurrentMediaItem() {
            return mediaItems.isEmpty() ? null : (androidx.media3.common.MediaItem) mediaItems.get(0);
        }

        private float speed = 1f;

        @Override public void setPlaybackSpeed(float speed) { this.speed = speed; }

        public androidx.media3.common.PlaybackParameters getPlaybackParameters() { return new androidx.media3.common.PlaybackParameters(speed); }

        private androidx.media3.common.Tracks tracks = androidx.media3.common.Tracks.EMPTY;
        private androidx.media3.common.TrackSelectionParameters trackSelectionParameters = androidx.media3.common.TrackSelectionParameters.DEFAULT;

        @Override public androidx.media3.common.Tracks getCurrentTracks() { return tracks; }

        /** The tracks the stream holds, once read; nothing is read here, so the host that knows them tells them. */
        public void setTracks(androidx.media3.common.Tracks tracks) {
            this.tracks = tracks;
            for (Player.Listener listener : new ArrayList<>(listeners)) listener.onTracksChanged(tracks);
        }

        @Override public androidx.media3.common.TrackSelectionParameters getTrackSelectionParameters() { return trackSelectionParameters; }

        /** Plays the overridden track of each group it names, and no other of that type. */
        @Override public void setTrackSelectionParameters(androidx.media3.common.TrackSelectionParameters parameters) {
            trackSelectionParameters = parameters;
            if (parameters.overrides.isEmpty()) return;
            List<androidx.media3.common.Tracks.Group> groups = new ArrayList<>();
            for (androidx.media3.common.Tracks.Group group : tracks.getGroups()) {
                androidx.media3.common.TrackSelectionOverride override = parameters.overrides.get(group.getMediaTrackGroup());
                boolean typeOverridden = false;
                for (androidx.media3.common.TrackSelectionOverride o : parameters.overrides.values()) typeOverridden |= o.getType() == group.getType();
                if (override != null) groups.add(group.withSelection(override.trackIndices.get(0)));
                else if (typeOverridden) groups.add(group.withSelection(-1));
                else groups.add(group);
            }
            setTracks(new androidx.media3.common.Tracks(groups));
        }

        @Override public void clearMediaItems() {
            tracks = androidx.media3.common.Tracks.EMPTY;
            mediaItems.clear();
            positionMs = 0L;
            bufferedPositionMs = 0L;
            durationMs = C.TIME_UNSET;
        }
    }
}
