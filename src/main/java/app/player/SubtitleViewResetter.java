/*
 * Clears the subtitles on the SubtitleView passed in. It sets the sidecar generation tag to null,
 * sets an empty cue list on the view, and passes that same list to e on the view model's
 * _subtitleCues. Both kinds run identical steps, so kind never changes the result.
 */
package app.player;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.ui.SubtitleView;

import com.sysalin.tv.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SubtitleViewResetter implements Function1 {
    public final int kind;
    public final PlayerViewModel host;

    public SubtitleViewResetter(PlayerViewModel playerViewModel, int i) {
        this.kind = i;
        this.host = playerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        PlayerViewModel playerViewModel = this.host;
        SubtitleView subtitleView = (SubtitleView) obj;
        switch (i) {
            case 0:
                // Setting the tag to null drops whatever generation value the view held under that
                // id.
                subtitleView.setTag(R.id.player_view_sidecar_generation_tag, null);
                List<Cue> emptyList = CollectionsKt.emptyList();
                // Reading the shared factory makes sure the subtitle support class is initialized
                DefaultSubtitleParserFactory parserFactory = SidecarSubtitleSupport.subtitleParserFactory;
                // The view and the view model receive the same empty list, so after the call
                // neither holds any cues.
                subtitleView.setCues(emptyList);
                playerViewModel._subtitleCues.e(emptyList);
                return Unit.INSTANCE;
            default:
                subtitleView.setTag(R.id.player_view_sidecar_generation_tag, null);
                List<Cue> emptyList2 = CollectionsKt.emptyList();
                // Reading the shared factory makes sure the subtitle support class is initialized
                DefaultSubtitleParserFactory parserFactory2 = SidecarSubtitleSupport.subtitleParserFactory;
                subtitleView.setCues(emptyList2);
                playerViewModel._subtitleCues.e(emptyList2);
                return Unit.INSTANCE;
        }
    }
}
