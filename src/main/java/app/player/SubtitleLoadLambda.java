package app.player;

import androidx.compose.runtime.MutableState;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Variant 0 reads the episode streams' addon filter and any other variant the sources panel's.
 * (A guess: the field names cross these; each variant reads the filter of the panel its callee selects in.)
 * Both look the filter up in $episodeStreams and pass on the resulting index.
 */
public final class SubtitleLoadLambda implements Function0 {
    public final int variant;
    public final PlayerUiState $uiState;
    public final List $episodeStreams;
    public final List $streamSources;
    public final CoroutineScope $scope;
    public final MutableState $sources;
    public final MutableState $focusedIndex;
    public final f0.i0_2 $sourcesListState;

    public SubtitleLoadLambda(PlayerUiState uiState, List list, List list2, CoroutineScope scope, MutableState sources, MutableState focusedIndex, f0.i0_2 sourcesListState, int variant) {
        this.variant = variant;
        this.$uiState = uiState;
        this.$episodeStreams = list;
        this.$streamSources = list2;
        this.$scope = scope;
        this.$sources = sources;
        this.$focusedIndex = focusedIndex;
        this.$sourcesListState = sourcesListState;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    String source = this.$uiState.getSelectedEpisodeAddonFilter();
                    // No selection maps to index 1, list entries start at index 2
                    int source2 = source == null ? 1 : this.$episodeStreams.indexOf(source) + 2;
                    EpisodesPanelKt.selectEpisode(this.$streamSources, this.$scope, this.$sources, this.$focusedIndex, this.$sourcesListState, source2);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String source = this.$uiState.getSelectedAddonFilter();
                    int source2 = source == null ? 1 : this.$episodeStreams.indexOf(source) + 2;
                    StreamSourcesUi.selectStreamAt(this.$streamSources, this.$scope, this.$sources, this.$focusedIndex, this.$sourcesListState, source2);
                    return Unit.INSTANCE;
                }
        }
    }
}
