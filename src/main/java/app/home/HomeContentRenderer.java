/*
 * Renders the catalog row at a given index of a lazy list. It takes the CatalogGroup at that
 * index, prepares row callbacks and per-row state, and hands them, together with dozens of display
 * settings, to PosterComposablesKt.renderCatalogRow. The catalog id is the key for four lookups: a
 * FocusRequester in styleMap, an item index and a title in viewModel, and an ItemStateHolder in
 * stateHolders that is created and stored the first time an id is seen. Some callbacks are built
 * once and reused, and others are rebuilt when onSeasonSelect or the catalog id changes. Every
 * setting arrives through the constructor.
 */
package app.home;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import app.core.ItemStateHolder;
import app.player.ActionLambda4;
import app.seasons.SelectSeasonAction;
import ui.catalog.KeyEventHandler;

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * invoke receives a LazyItemScope, an Integer index, a Composer and an Integer of changed flags,
 * cast in that order, so an argument of the wrong type throws ClassCastException.
 */
public final class HomeContentRenderer implements Function4 {
   public final boolean showDescription;
   public final float posterHeight;
   public final Function1 onRowFocus;
   /**
    * Catalogs in row order; each element must be a CatalogGroup.
    */
   public final List items;
   public final State loadingState;
   public final Function0 onRetry;
   /**
    * Supplies indexByKey and titleByKey; an id missing from indexByKey yields item index 0, and an
    * id missing from titleByKey yields a null title.
    */
   public final CatalogFocusState viewModel;
   public final float cardSpacing;
   /**
    * Reaches rendering only through the CarouselFocusHandler built in invoke.
    */
   public final Map cardStyleMap;
   public final ItemStateHolder primaryStateHolder;
   public final float subtitleFontSize;
   public final State scrollState;
   public final State progressState;
   public final FocusedPosterTrailerPlaybackTarget trailerTarget;
   public final Function1 onRetryRequest;
   public final Function3 onRowAction;
   public final State rowState;
   public final State selectedState;
   public final Function1 onLoadRequest;
   public final State focusedIdState;
   public final float verticalPadding;
   /**
    * Maps catalog id to row FocusRequester; an id with no non-null entry is resolved by
    * kotlinx.coroutines.channels.a_2.e(key, styleMap).
    */
   public final Map styleMap;
   public final Function1 onPrimaryFocus;
   public final Function2 onMenuAction;
   public final boolean showWatched;
   public final State indexState;
   public final Function1 onItemClick;
   public final boolean showCounts;
   public final ItemStateHolder tertiaryStateHolder;
   public final ContinueWatchingCardStyle cardStyle;
   public final Function1 onFocusChanged;
   public final boolean showBadges;
   public final Function1 onRowClear;
   public final Function0 onInfoClick;
   public final float titleFontSize;
   /**
    * Maps catalog id to ItemStateHolder; invoke inserts a new holder for each unseen id, so this
    * map must accept puts and grows with the number of distinct ids rendered.
    */
   public final Map stateHolders;
   public final float posterWidth;
   public final State pendingState;
   public final State expandedState;
   public final float horizontalPadding;
   public final Function1 onItemLongClick;
   public final boolean showTitles;
   public final boolean showSubtitle;
   public final State ratingState;
   public final Function1 onRowRequest;
   public final z.c_2 cardStyleProvider;
   public final Function3 onItemRender;
   public final Function0 onDismiss;
   public final State errorState;
   public final Function2 onScrollChanged;
   public final Function0 onPlayClick;
   public final Function1 onIndexChanged;
   public final float cornerRadius;
   public final Function1 onSelectionChange;
   public final boolean showLabels;
   public final State focusedKeyState;
   public final Function3 onHeaderAction;
   public final boolean isFocusable;
   public final State watchedState;
   public final ItemStateHolder secondaryStateHolder;
   public final Function1 onSeasonSelect;
   public final Function1 onSecondary;

   /**
    * Each argument is stored as-is in the field of the same name; lists, maps and states are kept
    * by reference, so changes made to them elsewhere are seen on the next invoke.
    */
   public HomeContentRenderer(List items, Function1 onSeasonSelect, Map styleMap, CatalogFocusState viewModel, Map stateHolders, State focusedKeyState, z.c_2 cardStyleProvider, ItemStateHolder primaryStateHolder, ItemStateHolder secondaryStateHolder, ItemStateHolder tertiaryStateHolder, State progressState, State watchedState, State ratingState, Function0 onRetry, boolean showTitles, boolean showBadges, boolean showWatched, float cardSpacing, boolean showSubtitle, boolean showDescription, boolean isFocusable, FocusedPosterTrailerPlaybackTarget trailerTarget, State focusedIdState, Function0 onPlayClick, Function0 onInfoClick, float posterWidth, float posterHeight, float titleFontSize, float subtitleFontSize, float horizontalPadding, float verticalPadding, boolean showLabels, boolean showCounts, ContinueWatchingCardStyle cardStyle, float cornerRadius, Function1 onItemClick, Function1 onItemLongClick, Function2 onMenuAction, Function1 onFocusChanged, Function1 onPrimaryFocus, State selectedState, Function3 onRowAction, Function2 onScrollChanged, Function3 onHeaderAction, Function0 onDismiss, Function1 onIndexChanged, State indexState, State rowState, State scrollState, State expandedState, Function1 onSelectionChange, Function1 onRowRequest, Function1 onRowFocus, Function1 onRowClear, Map cardStyleMap, State loadingState, Function1 onLoadRequest, State errorState, Function1 onRetryRequest, Function3 onItemRender, Function1 onSecondary, State pendingState) {
      super();
      this.items = items;
      this.onSeasonSelect = onSeasonSelect;
      this.styleMap = styleMap;
      this.viewModel = viewModel;
      this.stateHolders = stateHolders;
      this.focusedKeyState = focusedKeyState;
      this.cardStyleProvider = cardStyleProvider;
      this.primaryStateHolder = primaryStateHolder;
      this.secondaryStateHolder = secondaryStateHolder;
      this.tertiaryStateHolder = tertiaryStateHolder;
      this.progressState = progressState;
      this.watchedState = watchedState;
      this.ratingState = ratingState;
      this.onRetry = onRetry;
      this.showTitles = showTitles;
      this.showBadges = showBadges;
      this.showWatched = showWatched;
      this.cardSpacing = cardSpacing;
      this.showSubtitle = showSubtitle;
      this.showDescription = showDescription;
      this.isFocusable = isFocusable;
      this.trailerTarget = trailerTarget;
      this.focusedIdState = focusedIdState;
      this.onPlayClick = onPlayClick;
      this.onInfoClick = onInfoClick;
      this.posterWidth = posterWidth;
      this.posterHeight = posterHeight;
      this.titleFontSize = titleFontSize;
      this.subtitleFontSize = subtitleFontSize;
      this.horizontalPadding = horizontalPadding;
      this.verticalPadding = verticalPadding;
      this.showLabels = showLabels;
      this.showCounts = showCounts;
      this.cardStyle = cardStyle;
      this.cornerRadius = cornerRadius;
      this.onItemClick = onItemClick;
      this.onItemLongClick = onItemLongClick;
      this.onMenuAction = onMenuAction;
      this.onFocusChanged = onFocusChanged;
      this.onPrimaryFocus = onPrimaryFocus;
      this.selectedState = selectedState;
      this.onRowAction = onRowAction;
      this.onScrollChanged = onScrollChanged;
      this.onHeaderAction = onHeaderAction;
      this.onDismiss = onDismiss;
      this.onIndexChanged = onIndexChanged;
      this.indexState = indexState;
      this.rowState = rowState;
      this.scrollState = scrollState;
      this.expandedState = expandedState;
      this.onSelectionChange = onSelectionChange;
      this.onRowRequest = onRowRequest;
      this.onRowFocus = onRowFocus;
      this.onRowClear = onRowClear;
      this.cardStyleMap = cardStyleMap;
      this.loadingState = loadingState;
      this.onLoadRequest = onLoadRequest;
      this.errorState = errorState;
      this.onRetryRequest = onRetryRequest;
      this.onItemRender = onItemRender;
      this.onSecondary = onSecondary;
      this.pendingState = pendingState;
   }

   @Override
   public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
      LazyItemScope $this$anchorsIndexed = (LazyItemScope)scopeArg;
      int index = ((Number)indexArg).intValue();
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // Same flag scheme as CarouselItemRenderer: masks 6 and 48 are filled from the scope and
      // index checks only when the caller left them zero.
      int $dirty = changed;
      if ((changed & 6) == 0) {
         if (((g1.k0_2)composer).f($this$anchorsIndexed)) {
            $dirty = changed | 4;
         } else {
            $dirty = changed | 2;
         }
      }

      if ((changed & 48) == 0) {
         if (((g1.k0_2)composer).d(index)) {
            $dirty |= 32;
         } else {
            $dirty |= 16;
         }
      }

      g1.k0_2 composerImpl = (g1.k0_2)composer;
      // The body runs only when U returns true, and $dirty & 147 equal to 146 makes U's second
      // argument false; e.g. 18 & 147 = 18, which gives true.
      if (composerImpl.U($dirty & 1, ($dirty & 147) != 146)) {
         // index must be within items, and the element there must be a CatalogGroup.
         CatalogGroup catalog = (CatalogGroup)this.items.get(index);
         composerImpl.d0(589979935);
         Function1 onSeasonSelect = this.onSeasonSelect;
         // The see-all callback wraps onSeasonSelect in SelectSeasonAction with mode 4 and is
         // rebuilt when f(onSeasonSelect) is true or R() yields g1.m_2.a.
         boolean seasonChanged = composerImpl.f(onSeasonSelect);
         Object remembered = composerImpl.R();
         Object seeAllHandler;
         if (seasonChanged || remembered == g1.m_2.a) {
            seeAllHandler = (Function1)(new SelectSeasonAction(onSeasonSelect, 4));
            composerImpl.o0(seeAllHandler);
         } else {
            seeAllHandler = remembered;
         }

         Function1 onSeeAll = (Function1)seeAllHandler;
         // CarouselFocusHandler is built from thirteen fields only when R() yields g1.m_2.a; none
         // of those fields is checked, so later passes reuse the stored handler.
         Object focusHandler = composerImpl.R();
         if (focusHandler == g1.m_2.a) {
            State rowState = this.rowState;
            State scrollState = this.scrollState;
            State expandedState = this.expandedState;
            Function1 onSelectionChange = this.onSelectionChange;
            Function1 onRowRequest = this.onRowRequest;
            Function1 onRowFocus = this.onRowFocus;
            Function1 onRowClear = this.onRowClear;
            Map cardStyleMap = this.cardStyleMap;
            State loadingState = this.loadingState;
            Function1 onLoadRequest = this.onLoadRequest;
            State errorState = this.errorState;
            Function1 onRetryRequest = this.onRetryRequest;
            Function3 onItemRender = this.onItemRender;
            focusHandler = new CarouselFocusHandler(rowState, scrollState, expandedState, onSelectionChange, onRowRequest, onRowFocus, onRowClear, cardStyleMap, loadingState, onLoadRequest, errorState, onRetryRequest, onItemRender);
            composerImpl.o0(focusHandler);
         }

         Function3 carouselFocusHandler = (Function3)focusHandler;
         String key = catalog.id;
         // The row-selected action captures catalog and rowState and is rebuilt when f(key) is
         // true or R() yields g1.m_2.a; rowState itself is not checked.
         boolean keyChanged = composerImpl.f(key);
         Object rowAction = composerImpl.R();
         if (keyChanged || rowAction == g1.m_2.a) {
            State rowState = this.rowState;
            rowAction = (Function0)(new ActionLambda4(catalog, rowState, 28));
            composerImpl.o0(rowAction);
         }

         Function0 onRowSelected = (Function0)rowAction;
         Object keyHandler = composerImpl.R();
         // The key handler takes errorState, onRetryRequest, onSecondary and pendingState with
         // mode 3 and, like the focus handler, is built only once.
         if (keyHandler == g1.m_2.a) {
            keyHandler = (Function1)(new KeyEventHandler(this.errorState, this.onRetryRequest, this.onSecondary, this.pendingState, 3));
            composerImpl.o0(keyHandler);
         }

         Function1 onKeyEvent = (Function1)keyHandler;
         // A key mapped to null takes the same path as a missing key, and two catalogs that share
         // an id also share the requester, item index, title and state holder.
         Object styleValue = this.styleMap.get(key);
         FocusRequester rowFocusRequester = (FocusRequester)(styleValue == null ? kotlinx.coroutines.channels.a_2.e(key, this.styleMap) : styleValue);
         Integer rowIndex = (Integer)this.viewModel.indexByKey.get(key);
         // e.g. an id absent from indexByKey, or mapped to null there, starts the row at item 0.
         int itemIndex = rowIndex != null ? rowIndex.intValue() : 0;
         String title = (String)this.viewModel.titleByKey.get(key);
         // The holder starts with an empty LinkedHashMap and is put into stateHolders before
         // rendering, so later invokes for the same id reuse it.
         Object holder = this.stateHolders.get(key);
         if (holder == null) {
            LinkedHashMap states = new LinkedHashMap();
            holder = new ItemStateHolder(states);
            this.stateHolders.put(key, holder);
         }

         // Arguments are positional, and many neighbouring floats and booleans share a type, so
         // swapping two of them still compiles. 14 is a fixed float and 24576 a fixed int.
         // onSeeAll, onKeyEvent and the looked-up holder sit among the fields at their own
         // positions.
         PosterComposablesKt.renderCatalogRow(catalog, onRowSelected, rowFocusRequester, this.focusedKeyState, (float)14, this.cardStyleProvider, itemIndex, title, this.primaryStateHolder, this.secondaryStateHolder, this.tertiaryStateHolder, this.progressState, this.watchedState, this.ratingState, this.onRetry, carouselFocusHandler, this.showTitles, this.showBadges, this.showWatched, this.cardSpacing, this.showSubtitle, this.showDescription, this.isFocusable, this.trailerTarget, this.focusedIdState, this.onPlayClick, this.onInfoClick, this.posterWidth, this.posterHeight, this.titleFontSize, this.subtitleFontSize, this.horizontalPadding, this.verticalPadding, this.showLabels, this.showCounts, this.cardStyle, this.cornerRadius, this.onItemClick, onSeeAll, this.onItemLongClick, this.onMenuAction, this.onFocusChanged, this.onPrimaryFocus, this.selectedState, onKeyEvent, this.onRowAction, this.onScrollChanged, this.onHeaderAction, this.onDismiss, this.onIndexChanged, this.indexState, (ItemStateHolder)holder, composer, 24576);
         composerImpl.p(false);
      } else {
         // X() runs in place of the whole body when U returns false.
         composerImpl.X();
      }

      return Unit.INSTANCE;
   }
}
