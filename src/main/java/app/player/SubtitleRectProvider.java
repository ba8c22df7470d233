/*
 * Returns a player value chosen by kind. Kind 4 gives the video area as fractions of the subtitle
 * view, or null when it cannot be measured. Kind 3 reports SubtitleUtils.hasActiveSubtitle, kind 2
 * whether no pending overlay is set, and kind 1 the current player state. Kind 0 gives the sum of
 * two counters, and any other kind returns the current selection from the UI state.
 */
package app.player;

import android.graphics.RectF;
import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import kotlin.jvm.functions.Function0;

// Supplies one of several player values; kind 4 computes the video area as fractions of the subtitle view.
public final class SubtitleRectProvider implements Function0 {
public final int kind;
public final PlayerViewModel viewModel;

public SubtitleRectProvider(PlayerViewModel viewModel, int kind) { this.kind = kind; this.viewModel = viewModel; }
    @Override public final Object invoke() {
        switch (kind) {
        case 4: {
            // The field named setSubtitleCues holds the PlayerView. Without it there is nothing to
            // measure.
            PlayerView playerView = this.viewModel.setSubtitleCues;
            if (playerView == null) return null;
            float aspectRatio = this.viewModel.videoAspectRatio;
            View subtitleView = playerView.getSubtitleView();
            if (subtitleView == null) return null;
            float width = subtitleView.getWidth();
            float height = subtitleView.getHeight();
            // Before layout the sizes are zero, and returning null here avoids dividing by them
            // below.
            if (width <= 0.0f || height <= 0.0f) return null;
            if (aspectRatio > 0.0f) {
                // A view wider than the video gives full height, centred horizontally. For
                // example, 1920x1080 at ratio 4/3 gives a video width of 1440 and a margin of 240,
                // so the result is RectF(0.125, 0, 0.875, 1).
                if (width / height > aspectRatio) {
                    float f4 = height * aspectRatio;
                    float f7 = (width - f4) / 2.0f;
                    return new RectF(f7 / width, 0.0f, (f7 + f4) / width, 1.0f);
                }
                // Otherwise the video spans the full width, centred vertically. For example,
                // 1080x1920 at ratio 16/9 gives a height of 607.5 and a margin of 656.25, so top
                // and bottom are about 0.342 and 0.658.
                float f8 = width / aspectRatio;
                float f9 = (height - f8) / 2.0f;
                return new RectF(0.0f, f9 / height, 1.0f, (f9 + f8) / height);
            }
            // Without a known aspect ratio, use the content frame's bounds, cached in the view's tag.
            Object tag = playerView.getTag(androidx.media3.ui.R.id.exo_content_frame);
            AspectRatioFrameLayout aspectRatioFrameLayout = tag instanceof AspectRatioFrameLayout ? (AspectRatioFrameLayout) tag : null;
            if (aspectRatioFrameLayout == null) {
                // On a cache miss the frame is looked up by id and saved in the tag when found, so
                // later calls skip the search.
                AspectRatioFrameLayout aspectRatioFrameLayout2 = (AspectRatioFrameLayout) playerView.findViewById(androidx.media3.ui.R.id.exo_content_frame);
                if (aspectRatioFrameLayout2 != null) playerView.setTag(androidx.media3.ui.R.id.exo_content_frame, aspectRatioFrameLayout2);
                aspectRatioFrameLayout = aspectRatioFrameLayout2;
                if (aspectRatioFrameLayout == null) return null;
            }
            float width2 = aspectRatioFrameLayout.getWidth();
            float height2 = aspectRatioFrameLayout.getHeight();
            // The frame must be laid out and no larger than the subtitle view; otherwise null is
            // returned.
            if (width2 <= 0.0f || height2 <= 0.0f || width2 > width || height2 > height) return null;
            // The frame's getX and getY are divided by the subtitle view's size, and right and
            // bottom add the frame's normalized width and height to them.
            float x = aspectRatioFrameLayout.getX() / width;
            float y = aspectRatioFrameLayout.getY() / height;
            return new RectF(x, y, (width2 / width) + x, (height2 / height) + y);
        }
        case 3:
            return SubtitleUtils.hasActiveSubtitle(this.viewModel);
        case 2:
            return Boolean.valueOf(((PlayerUiState) this.viewModel.setPendingSeekMs.getValue()).pendingOverlay == null);
        case 1:
            return this.viewModel.playerState.current.value;
        case 0: {
            long primary;
            PlayerViewModel playerViewModel = this.viewModel;
            primary = playerViewModel.primaryCount.get();
            // Both counters are read with get and their sum is returned boxed as a Long.
            return Long.valueOf(playerViewModel.secondaryCount.get() + primary);
        }
        default:
            return ((PlayerUiState) this.viewModel.setPendingSeekMs.getValue()).currentSelection;
        }
    }

}
