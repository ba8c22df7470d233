/*
 * Serves as a Compose content lambda in one of two modes set by the constructor. Kind 0 forwards
 * fourteen stored values to HomeDialogs.supportersScreen. Kind 1 reads the current catalog group,
 * focused index and query from three State objects. It then remembers three Function2 bodies
 * (SyncStepLambda, KeyScrollJob and PlaybackPollingTask), rebuilt when their inputs change or
 * nothing is remembered yet, and starts them through EffectHelper keyed effects. Last, it writes
 * the group into a MutableState.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.cache.ContentCache;
import app.core.CarouselRowList;
import app.dispatch.KeyScrollJob;
import app.focus.FocusRequester;
import app.home.CatalogGroup;
import app.home.PageIndexHolder;
import f0.i0_2;
import app.player.PlaybackPollingTask;
import app.runtime.ComposerConstants;
import app.runtime.ComposerImpl;
import app.runtime.ComposerKt;
import app.runtime.CounterState;
import app.runtime.CounterState2;
import app.runtime.EffectHelper;
import app.runtime.EmptyMarker;
import app.runtime.State;
import app.sync.SyncStepLambda;
import app.ui.Modifier2;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final Object focusableRow;
    public final Object isSearchMode;
    public final Object query;
    public final Object lazyListState1;
    public final Object lazyListState2;
    public final Object sourcePosterCardColors;
    public final Object isLeftSidebarCollapsed;
    public final Object onShowSearchBarChange;
    public final Object onRequestQrLogin;
    public final Object onLongPress;
    public final Object onLongPress2;
    public final Object resumeRef;
    public final Object onLongPress3;
    public final Object onToggleSearch;
    // 0 renders the supporters screen, anything else runs the catalog screen effects
    public final int kind;

    /**
     * Catalog variant, kind 1. Fields keep these parameter names but hold other things: for
     * example, isSearchMode is the State of the focused index, and isLeftSidebarCollapsed is the
     * ContentCache handed to SyncStepLambda.
     */
    public ScreenContentLambda(final State focusableRow, final State isSearchMode, final State query, final PageIndexHolder lazyListState1, final i0_2 lazyListState2, final MutableState sourcePosterCardColors, final ContentCache isLeftSidebarCollapsed, final CounterState onShowSearchBarChange, final MutableState onRequestQrLogin, final CounterState2 onLongPress, final MutableState onLongPress2, final MutableState resumeRef, final CounterState2 onLongPress3, final MutableState onToggleSearch) {
        this.kind = 1;
        this.focusableRow = focusableRow;
        this.isSearchMode = isSearchMode;
        this.query = query;
        this.lazyListState1 = lazyListState1;
        this.lazyListState2 = lazyListState2;
        this.sourcePosterCardColors = sourcePosterCardColors;
        this.isLeftSidebarCollapsed = isLeftSidebarCollapsed;
        this.onShowSearchBarChange = onShowSearchBarChange;
        this.onRequestQrLogin = onRequestQrLogin;
        this.onLongPress = onLongPress;
        this.onLongPress2 = onLongPress2;
        this.resumeRef = resumeRef;
        this.onLongPress3 = onLongPress3;
        this.onToggleSearch = onToggleSearch;
    }

    @Override
    public final Object invoke(final Object o, final Object value) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer)o;
                ((Number)value).intValue();
                HomeDialogs.supportersScreen((SupportersContributorsUiState)this.focusableRow, (FocusRequester)this.isSearchMode, (Map)this.query, (Map)this.lazyListState1, (Map)this.lazyListState2, (Map)this.sourcePosterCardColors, (Function1)this.isLeftSidebarCollapsed, (Function0)this.onLongPress2, (Function0)this.resumeRef, (Function0)this.onLongPress3, (Function1)this.onShowSearchBarChange, (Function1)this.onRequestQrLogin, (Function1)this.onLongPress, (Modifier2)this.onToggleSearch, composer, ComposerKt.updateChangedFlags(224641));
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer)o;
                final int changedFlags = (int)value;
                final ComposerImpl composerImpl = (ComposerImpl)composer;
                // shouldExecute gets bit 0 of the flags and whether the low two bits equal 2, and
                // decides between running the body and skipping the group. For example, flags 3
                // give (1, true) and flags 2 give (0, false).
                if (composerImpl.shouldExecute(changedFlags & 0x1, (changedFlags & 0x3) != 0x2)) {
                    final CatalogGroup catalogGroup = (CatalogGroup)((State)this.focusableRow).getValue();
                    // The index State must hold a Number; a null value throws when unboxed.
                    final int focusedIndex = ((Number) ((State)this.isSearchMode).getValue()).intValue();
                    final String queryText = (String) ((State)this.query).getValue();
                    String title;
                    if (catalogGroup != null) {
                        title = catalogGroup.title;
                    }
                    else {
                        title = null;
                    }
                    Integer rowCount;
                    // rowCount is the size of the group's carousel item list, so 4 rows give 4. A
                    // null group or null item list yields null, as does title, so both effect keys
                    // are null until a group exists.
                    if (catalogGroup != null) {
                        final CarouselRowList carouselRows = catalogGroup.items;
                        if (carouselRows != null) {
                            rowCount = carouselRows.items.size();
                        }
                        else {
                            rowCount = null;
                        }
                    }
                    else {
                        rowCount = null;
                    }
                    // The non-short-circuit | runs both changed calls on every pass, keeping the
                    // sequence of composer calls identical between compositions.
                    final boolean groupChanged = composerImpl.changed(catalogGroup) | composerImpl.changedInstance(this.lazyListState1);
                    Object syncStep = composerImpl.rememberedValue();
                    final EmptyMarker empty = ComposerConstants.EMPTY;
                    // The remembered SyncStepLambda is replaced when the group or the page index
                    // holder instance changes, or when its slot still holds the EMPTY marker on
                    // the first pass.
                    if (groupChanged || syncStep == empty) {
                        syncStep = new SyncStepLambda(catalogGroup, (ContentCache)this.isLeftSidebarCollapsed, (PageIndexHolder)this.lazyListState1, (CounterState)this.onShowSearchBarChange, null, 19);
                        composerImpl.updateRememberedValue(syncStep);
                    }
                    // The effect keys are title and rowCount, not the group, so a new group with
                    // the same title and row count swaps the remembered body but leaves the keys
                    // unchanged.
                    EffectHelper.launchedEffect((Object)title, (Object)rowCount, (Function2)syncStep, composer);
                    final boolean queryChanged = composerImpl.changed(queryText);
                    Object keyScroll = composerImpl.rememberedValue();
                    // KeyScrollJob depends only on the query text, so a change of query both
                    // rebuilds it and changes the key passed to singleKeyEffect.
                    if (queryChanged || keyScroll == empty) {
                        final KeyScrollJob keyScrollJob = new KeyScrollJob(queryText, (MutableState)this.onRequestQrLogin, (CounterState2)this.onLongPress, (MutableState)this.onLongPress2, (MutableState)this.resumeRef, (CounterState2)this.onLongPress3, null);
                        composerImpl.updateRememberedValue(keyScrollJob);
                        keyScroll = keyScrollJob;
                    }
                    EffectHelper.singleKeyEffect(composer, queryText, (Function2)keyScroll);
                    // Group and index reach the polling task as MutableState objects from
                    // rememberUpdatedState, and those state objects are themselves among its
                    // change checks.
                    final MutableState groupState = ComposerKt.rememberUpdatedState(catalogGroup, composer);
                    final MutableState indexState = ComposerKt.rememberUpdatedState(Integer.valueOf(focusedIndex), composer);
                    // Four changed calls decide whether to rebuild PlaybackPollingTask: the i0_2
                    // holder, the query text and the two state objects. Its effect is keyed only
                    // by the query text and that holder.
                    final boolean pollingChanged = composerImpl.changed(this.lazyListState2) | composerImpl.changed(queryText) | composerImpl.changed(groupState) | composerImpl.changed(indexState);
                    Object pollingTask = composerImpl.rememberedValue();
                    if (pollingChanged || pollingTask == empty) {
                        pollingTask = new PlaybackPollingTask((i0_2)this.lazyListState2, queryText, (CounterState2)this.onLongPress3, (CounterState2)this.onLongPress, (MutableState)this.onToggleSearch, groupState, indexState, null);
                        composerImpl.updateRememberedValue(pollingTask);
                    }
                    // After all three effects are registered, the following step writes the
                    // current group, null included, into the MutableState held by
                    // sourcePosterCardColors on every pass that executes.
                    EffectHelper.launchedEffect((Object)queryText, this.lazyListState2, (Function2)pollingTask, composer);
                    ((MutableState)this.sourcePosterCardColors).setValue(catalogGroup);
                }
                else {
                    // When skipped, no state is read and no remembered slot or effect is touched
                    // on this pass.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Supporters variant, kind 0. Parameters go into same-named fields, and invoke passes them to
     * supportersScreen in this same order with flags from updateChangedFlags(224641).
     */
    public ScreenContentLambda(final SupportersContributorsUiState focusableRow, final FocusRequester isSearchMode, final Map query, final Map lazyListState1, final Map lazyListState2, final Map sourcePosterCardColors, final Function1 isLeftSidebarCollapsed, final Function0 onLongPress2, final Function0 resumeRef, final Function0 onLongPress3, final Function1 onShowSearchBarChange, final Function1 onRequestQrLogin, final Function1 onLongPress, final Modifier2 onToggleSearch, final int n) {
        this.kind = 0;
        this.focusableRow = focusableRow;
        this.isSearchMode = isSearchMode;
        this.query = query;
        this.lazyListState1 = lazyListState1;
        this.lazyListState2 = lazyListState2;
        this.sourcePosterCardColors = sourcePosterCardColors;
        this.isLeftSidebarCollapsed = isLeftSidebarCollapsed;
        this.onLongPress2 = onLongPress2;
        this.resumeRef = resumeRef;
        this.onLongPress3 = onLongPress3;
        this.onShowSearchBarChange = onShowSearchBarChange;
        this.onRequestQrLogin = onRequestQrLogin;
        this.onLongPress = onLongPress;
        this.onToggleSearch = onToggleSearch;
    }
}
