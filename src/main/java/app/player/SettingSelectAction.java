/*
 * Zero-argument action that, when invoked, sends fixed values to callback according to the index
 * given at construction. Indexes 0 to 28 each map to a set value: null, a singleton such as
 * PlayerAction.a or SettingsAction.a, a FocusedPosterTrailerPlaybackTarget, a ConsentOption
 * constant, or a new SuspendTask. Index 6 instead sends three card-depth settings in a row. Every
 * index outside 0 to 28, including negatives, sends ConsentOption.INTERNAL_ENGINE. invoke always
 * returns Unit.
 */
package app.player;

import app.settings.ConsentOption;
import app.settings.SetCardDepthEdgeCoverage;
import app.settings.SetCardDepthEdgeStrength;
import app.settings.SetCardDepthSheenStrength;
import app.settings.SettingsAction;
import app.settings.SettingsCommand;
import app.settings.SettingsRequest;
import app.sync.SuspendTask;

import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingSelectAction implements Function0 {
    public final Function1 callback;
    /**
     * Set once at construction; it picks the branch in invoke and never changes.
     */
    public final int index;

    public SettingSelectAction(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Indexes 0 and 4 both pass null, and 1 and 3 both pass PlayerAction.a, so the
                // callback receives identical values for each pair.
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(PlayerAction.a);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(WatchSession.a);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(PlayerAction.a);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(SettingsAction.a);
                return Unit.INSTANCE;
            case 6:
                // Restores the card depth defaults.
                SetCardDepthEdgeStrength setCardDepthEdgeStrength = new SetCardDepthEdgeStrength(28);
                Function1 function1 = this.callback;
                // The three values go out as separate callback calls in this order: edge strength
                // 28, sheen strength 10, then edge coverage 0. If the callback throws on the first
                // call, the other two are not sent.
                function1.invoke(setCardDepthEdgeStrength);
                function1.invoke(new SetCardDepthSheenStrength(10));
                function1.invoke(new SetCardDepthEdgeCoverage(0));
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke(SettingsRequest.a);
                return Unit.INSTANCE;
            case 8:
                // Indexes 8 and 9 choose between the two FocusedPosterTrailerPlaybackTarget
                // constants.
                this.callback.invoke(FocusedPosterTrailerPlaybackTarget.HERO_MEDIA);
                return Unit.INSTANCE;
            case 9:
                this.callback.invoke(FocusedPosterTrailerPlaybackTarget.EXPANDED_CARD);
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(SettingsCommand.a);
                return Unit.INSTANCE;
            case 11:
                // Indexes 11 to 23 and 26 to 28 each hand over one ConsentOption constant, a
                // different one per index.
                this.callback.invoke(ConsentOption.AUDIO_LANGUAGE);
                return Unit.INSTANCE;
            case 12:
                this.callback.invoke(ConsentOption.DOWNMIX_LFE_LEVEL);
                return Unit.INSTANCE;
            case 13:
                this.callback.invoke(ConsentOption.SECONDARY_AUDIO_LANGUAGE);
                return Unit.INSTANCE;
            case 14:
                this.callback.invoke(ConsentOption.NIGHT_MODE);
                return Unit.INSTANCE;
            case 15:
                this.callback.invoke(ConsentOption.DECODER_PRIORITY);
                return Unit.INSTANCE;
            case 16:
                this.callback.invoke(ConsentOption.AUDIO_OUTPUT_CHANNELS);
                return Unit.INSTANCE;
            case 17:
                this.callback.invoke(ConsentOption.STREAM_AUTO_PLAY_MODE);
                return Unit.INSTANCE;
            case 18:
                this.callback.invoke(ConsentOption.STREAM_REGEX);
                return Unit.INSTANCE;
            case 19:
                this.callback.invoke(ConsentOption.STREAM_AUTO_PLAY_SOURCE);
                return Unit.INSTANCE;
            case 20:
                this.callback.invoke(ConsentOption.STREAM_AUTO_PLAY_ADDONS);
                return Unit.INSTANCE;
            case 21:
                this.callback.invoke(ConsentOption.STREAM_AUTO_PLAY_PLUGINS);
                return Unit.INSTANCE;
            case 22:
                this.callback.invoke(ConsentOption.REUSE_LAST_LINK_CACHE);
                return Unit.INSTANCE;
            case 23:
                this.callback.invoke(ConsentOption.NEXT_EPISODE_THRESHOLD_MODE);
                return Unit.INSTANCE;
            case 24:
                // Each invoke creates a fresh SuspendTask. Indexes 24 and 25 differ only in the
                // second constructor argument, 4 versus 5.
                this.callback.invoke(new SuspendTask(2, 4, null));
                return Unit.INSTANCE;
            case 25:
                this.callback.invoke(new SuspendTask(2, 5, null));
                return Unit.INSTANCE;
            case 26:
                this.callback.invoke(ConsentOption.TORRENT_PROFILE);
                return Unit.INSTANCE;
            case 27:
                this.callback.invoke(ConsentOption.TORRENT_CACHE_SIZE);
                return Unit.INSTANCE;
            case 28:
                this.callback.invoke(ConsentOption.PLAYER_PREFERENCE);
                return Unit.INSTANCE;
            default:
                // Reached for index 29 and for any value not listed above, including negative
                // indexes.
                this.callback.invoke(ConsentOption.INTERNAL_ENGINE);
                return Unit.INSTANCE;
        }
    }
}
