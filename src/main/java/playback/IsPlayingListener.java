/*
 * Player listener that copies each isPlaying change into the owning pool's mutableActive value, so
 * the pool reflects whether playback is running.
 */
package playback;

import androidx.media3.common.Player;

public final class IsPlayingListener implements Player.Listener {
    public final TrailerPlayerPool owner;

    public IsPlayingListener(TrailerPlayerPool owner) {
        this.owner = owner;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.owner.mutableActive.setValue(isPlaying);
    }
}
