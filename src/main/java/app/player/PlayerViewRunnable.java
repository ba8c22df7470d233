/*
 * Runnable bound to a PlayerView. Mode 0 calls PlayerOverlayKt.updatePlayerView on the view; any
 * other mode calls PlayerOverlayKt.notifySubtitleMetrics.
 */
package app.player;

import androidx.media3.ui.PlayerView;

public final class PlayerViewRunnable implements Runnable {
	public final int mode;
	public final PlayerView view;

	public PlayerViewRunnable(PlayerView view, int mode) {
		this.mode = mode;
		this.view = view;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				PlayerView playerView = this.view;
				PlayerOverlayKt.updatePlayerView(playerView);
				return;
			// Every mode other than 0, not only 1, takes this path.
			default:
				PlayerView playerView2 = this.view;
				PlayerOverlayKt.notifySubtitleMetrics(playerView2);
		}
	}
}
