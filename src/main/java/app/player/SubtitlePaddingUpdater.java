/*
 * Positions subtitles in a SubtitleView from the user's vertical offset and a bottom offset
 * supplied by the caller. invoke first sets the view's bottom padding, then works out the bottom
 * padding fraction from the height left above that padding. Before the view has a height, the
 * padding becomes 0 and the fraction falls back to the default.
 */
package app.player;

import androidx.media3.ui.SubtitleView;

import com.sysalin.tv.data.local.SubtitleStyleSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class SubtitlePaddingUpdater implements Function0 {
    public final float $bottomOffset;
    public final float $defaultBottomFraction;
    public final SubtitleStyleSettings $settings;
    public final SubtitleView $subtitleView;

    public SubtitlePaddingUpdater(SubtitleView subtitleView, SubtitleStyleSettings playbackOptions, float bottomOffset, float defaultBottomFraction) {
        this.$subtitleView = subtitleView;
        this.$settings = playbackOptions;
        this.$bottomOffset = bottomOffset;
        this.$defaultBottomFraction = defaultBottomFraction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SubtitleView subtitleView = this.$subtitleView;
        // verticalOffset is taken as a share of 400 of the view height and clamped at zero. An
        // offset of 40 on a 1000 px view gives 100 px; a negative offset gives 0.
        int bottomPadding = RangesKt.coerceAtLeast((int) ((this.$settings.verticalOffset / 400.0f) * subtitleView.getHeight()), 0);
        subtitleView.setPadding(subtitleView.getPaddingLeft(), subtitleView.getPaddingTop(), subtitleView.getPaddingRight(), bottomPadding);
        int height = subtitleView.getHeight() - bottomPadding;
        float bottomOffset = this.$bottomOffset;
        float defaultFraction = this.$defaultBottomFraction;
        // Example: bottomOffset 300, padding 100 px, 900 px left and a default of 0.08. (300 -
        // 100) / 900 ≈ 0.222 beats 0.08 and stays under the 0.5 cap. A non-positive bottomOffset
        // or height returns the default without clamping.
        float fraction = (bottomOffset <= 0.0f || height <= 0) ? defaultFraction : RangesKt.coerceIn(Math.max(defaultFraction, (bottomOffset - bottomPadding) / height), 0.0f, 0.5f);
        subtitleView.setBottomPaddingFraction(fraction);
        return Unit.INSTANCE;
    }
}
