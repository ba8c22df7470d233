/*
 * Emits three option chips in a fixed order (movie, series, both) through
 * CollectionItemComposables.OptionChip, with labels from string resources. The movie and series
 * chips are selected only when mediaType matches and isEnabled is false. The both chip is selected
 * exactly when isEnabled is true. Each chip's click action is a Function0 stored through o0. It is
 * rebuilt only when f returns true for its callback or R returns the sentinel g1.m_2.a. The two
 * variants differ only in the movie chip's action. Both send TV from the series chip and
 * Boolean.TRUE from the both chip.
 */
package app.ui.collections;

import com.sysalin.tv.domain.model.TmdbCollectionMediaType;

import androidx.compose.runtime.Composer;
import app.settings.SettingsSelectionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Media type choice chips (movie, series, both); each variant remembers its own click actions.
public final class MediaTypeOptionsLambda implements Function2 {
    public final int variant;
    /**
     * Used as the both chip's selected state. When true, it clears the movie and series selection
     * whatever mediaType holds.
     */
    public final boolean isEnabled;
    public final TmdbCollectionMediaType mediaType;
    /**
     * Despite its name, this callback backs both the movie chip and the series chip. The series
     * chip's action passes it TmdbCollectionMediaType.TV.
     */
    public final Function1 onMovieSelected;
    /**
     * Backs the both chip, whose action passes Boolean.TRUE to it.
     */
    public final Function1 onSeriesSelected;

    public MediaTypeOptionsLambda(TmdbCollectionMediaType mediaType, boolean isEnabled, Function1 onMovieSelected, Function1 onSeriesSelected, int variant) { this.variant = variant; this.mediaType = mediaType; this.isEnabled = isEnabled; this.onMovieSelected = onMovieSelected; this.onSeriesSelected = onSeriesSelected; }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (variant) {
            case 0: {
                    Composer composer = (Composer) object;
                    int changedFlags = (Integer) object2;
                    // Only changedFlags whose low two bits equal 2 give false. For example, 2 or 6
                    // give false, while 0, 1 or 3 give true. This value and bit 0 go to U. When U
                    // returns false, no chip is emitted and X is called.
                    boolean shouldCompose = (changedFlags & 3) != 2;
                    int forceFlag = changedFlags & 1;
                    g1.k0_2 composerImpl = (g1.k0_2) composer;
                    if (composerImpl.U(forceFlag, shouldCompose)) {
                        String movieLabel = a.a_2.T(com.sysalin.tv.R.string.type_movie, composer);
                        TmdbCollectionMediaType movie = TmdbCollectionMediaType.MOVIE;
                        TmdbCollectionMediaType selectedType = mediaType;
                        boolean bothSelected = this.isEnabled;
                        // Example: mediaType TV with isEnabled false selects only the series chip.
                        // With isEnabled true, only the both chip is selected, whatever mediaType
                        // is.
                        boolean movieSelected = selectedType == movie && !bothSelected;
                        Function1 typeCallback = this.onMovieSelected;
                        // Each chip runs its own f check, R read and optional o0 write, and these
                        // three sequences are kept in chip order.
                        boolean movieChanged = composerImpl.f(typeCallback);
                        Object movieAction = composerImpl.R();
                        g1.d_2 empty = g1.m_2.a;
                        if (movieChanged || movieAction == empty) {
                            // Variant 0's movie action is a SettingsSelectionCallback built with
                            // 29 and the same callback, not a ValueDispatchLambda.
                            movieAction = new SettingsSelectionCallback(29, typeCallback);
                            composerImpl.o0(movieAction);
                        }
                        CollectionItemComposables.OptionChip(movieLabel, movieSelected, false, (Function0) movieAction, composer, 0);
                        String seriesLabel = a.a_2.T(com.sysalin.tv.R.string.type_series, composer);
                        boolean seriesSelected = selectedType == TmdbCollectionMediaType.TV && !bothSelected;
                        // f is called again on the same typeCallback rather than reusing
                        // movieChanged.
                        boolean seriesChanged = composerImpl.f(typeCallback);
                        Object seriesAction = composerImpl.R();
                        if (seriesChanged || seriesAction == empty) {
                            // ValueDispatchLambda 0 passes TmdbCollectionMediaType.TV to the
                            // callback when invoked.
                            seriesAction = new ValueDispatchLambda(0, typeCallback);
                            composerImpl.o0(seriesAction);
                        }
                        CollectionItemComposables.OptionChip(seriesLabel, seriesSelected, false, (Function0) seriesAction, composer, 0);
                        String bothLabel = a.a_2.T(com.sysalin.tv.R.string.collection_editor_choice_both, composer);
                        Function1 bothCallback = this.onSeriesSelected;
                        boolean bothChanged = composerImpl.f(bothCallback);
                        Object bothAction = composerImpl.R();
                        if (bothChanged || bothAction == empty) {
                            // ValueDispatchLambda 1 passes Boolean.TRUE to the callback.
                            bothAction = new ValueDispatchLambda(1, bothCallback);
                            composerImpl.o0(bothAction);
                        }
                        // The both chip's selected flag is isEnabled itself, independent of
                        // mediaType.
                        CollectionItemComposables.OptionChip(bothLabel, bothSelected, false, (Function0) bothAction, composer, 0);
                    } else {
                        composerImpl.X();
                    }
                    return Unit.INSTANCE;
                }
            // Same chips, labels and selection as variant 0. Only the click actions differ:
            // ValueDispatchLambda 4, 5 and 6, which pass MOVIE, TV and Boolean.TRUE.
            default: {
                    Composer composer = (Composer) object;
                    int changedFlags = (Integer) object2;
                    boolean shouldCompose = (changedFlags & 3) != 2;
                    int forceFlag = changedFlags & 1;
                    g1.k0_2 composerImpl = (g1.k0_2) composer;
                    if (composerImpl.U(forceFlag, shouldCompose)) {
                        String movieLabel = a.a_2.T(com.sysalin.tv.R.string.type_movie, composer);
                        TmdbCollectionMediaType movie = TmdbCollectionMediaType.MOVIE;
                        TmdbCollectionMediaType selectedType = mediaType;
                        boolean bothSelected = this.isEnabled;
                        boolean movieSelected = selectedType == movie && !bothSelected;
                        Function1 typeCallback = this.onMovieSelected;
                        boolean movieChanged = composerImpl.f(typeCallback);
                        Object movieAction = composerImpl.R();
                        g1.d_2 empty = g1.m_2.a;
                        if (movieChanged || movieAction == empty) {
                            movieAction = new ValueDispatchLambda(4, typeCallback);
                            composerImpl.o0(movieAction);
                        }
                        CollectionItemComposables.OptionChip(movieLabel, movieSelected, false, (Function0) movieAction, composer, 0);
                        String seriesLabel = a.a_2.T(com.sysalin.tv.R.string.type_series, composer);
                        boolean seriesSelected = selectedType == TmdbCollectionMediaType.TV && !bothSelected;
                        boolean seriesChanged = composerImpl.f(typeCallback);
                        Object seriesAction = composerImpl.R();
                        if (seriesChanged || seriesAction == empty) {
                            seriesAction = new ValueDispatchLambda(5, typeCallback);
                            composerImpl.o0(seriesAction);
                        }
                        CollectionItemComposables.OptionChip(seriesLabel, seriesSelected, false, (Function0) seriesAction, composer, 0);
                        String bothLabel = a.a_2.T(com.sysalin.tv.R.string.collection_editor_choice_both, composer);
                        Function1 bothCallback = this.onSeriesSelected;
                        boolean bothChanged = composerImpl.f(bothCallback);
                        Object bothAction = composerImpl.R();
                        if (bothChanged || bothAction == empty) {
                            bothAction = new ValueDispatchLambda(6, bothCallback);
                            composerImpl.o0(bothAction);
                        }
                        CollectionItemComposables.OptionChip(bothLabel, bothSelected, false, (Function0) bothAction, composer, 0);
                    } else {
                        composerImpl.X();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
