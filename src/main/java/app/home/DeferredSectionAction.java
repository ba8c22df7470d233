/*
 * Compose content lambda that stores its captured values in loosely typed fields and, on each
 * invoke, casts them back according to mode. Mode 0 renders the home feed through renderHomeFeed,
 * mode 1 through renderHomeFeedCompact, and any other mode shows LibraryTabsSheet. Which
 * constructor was used decides what each field holds, so a mode that does not match the
 * constructor's values fails with ClassCastException.
 */
package app.home;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;
import app.library2.LibraryDialogsKt;
import app.tracking.TrackingCapabilities;
import app.ui2.PosterCardStyle;

public final class DeferredSectionAction implements Function2 {

    /**
     * Shared slots: target holds the HomeViewModel or the list, state the HomeUiState or the
     * TrackingCapabilities, style the PosterCardStyle or the first string, and content the
     * Function3 or the second string.
     */
    public final Object target;
    public final Object state;
    public final Object style;
    public final Object content;
    public final boolean showAll;
    public final Function1 onSelect;
    /**
     * The Function fields are reused the same way: in the home modes renderHeader is a Function3
     * and onLoadMore and onClose are Function2, while in the library mode all six are Function0.
     */
    public final Function renderHeader;
    public final Function onDismiss;
    public final Function onRetry;
    public final Function onRefresh;
    public final Function onLoadMore;
    public final Function onClose;
    public final int mode;

    /**
     * Library constructor: mode is fixed to 2, so invoke takes the default branch. The six
     * Function0 arguments land in renderHeader, onDismiss, onRetry, onRefresh, onLoadMore and
     * onClose in that order, which is the order the default branch passes them on.
     */
    public DeferredSectionAction(List list, TrackingCapabilities trackingCapabilities, String str, String str2, boolean z, Function1 function1, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, int i) {
        this.mode = 2;
        this.target = list;
        this.state = trackingCapabilities;
        this.style = str;
        this.content = str2;
        this.showAll = z;
        this.onSelect = function1;
        this.renderHeader = function0;
        this.onDismiss = function02;
        this.onRetry = function03;
        this.onRefresh = function04;
        this.onLoadMore = function05;
        this.onClose = function06;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                HomeViewModel homeViewModel = (HomeViewModel) this.target;
                HomeUiState state = (HomeUiState) this.state;
                PosterCardStyle style = (PosterCardStyle) this.style;
                Function3 function3 = (Function3) this.content;
                Function1 function1 = (Function1) this.onDismiss;
                Function1 function12 = (Function1) this.onRetry;
                Function3 renderHeader = (Function3) this.renderHeader;
                Function2 function2 = (Function2) this.onLoadMore;
                Function1 function13 = (Function1) this.onRefresh;
                Function2 function22 = (Function2) this.onClose;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The source-form renderHomeFeed takes no composer or flag word.
                HomeScreenKt.renderHomeFeed(homeViewModel, state, style, function3, this.onSelect, function1, function12, this.showAll, renderHeader, function2, function13, function22);
                return Unit.INSTANCE;
            case 1:
                // Both home modes cast and pass the same values in the same order; they differ
                // only in the renderer called.
                HomeViewModel homeViewModel2 = (HomeViewModel) this.target;
                HomeUiState state2 = (HomeUiState) this.state;
                PosterCardStyle style2 = (PosterCardStyle) this.style;
                Function3 function32 = (Function3) this.content;
                Function1 function14 = (Function1) this.onDismiss;
                Function1 function15 = (Function1) this.onRetry;
                Function3 renderHeader2 = (Function3) this.renderHeader;
                Function2 function23 = (Function2) this.onLoadMore;
                Function1 function16 = (Function1) this.onRefresh;
                Function2 function24 = (Function2) this.onClose;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                HomeScreenKt.renderHomeFeedCompact(homeViewModel2, state2, style2, function32, this.onSelect, function14, function15, this.showAll, renderHeader2, function23, function16, function24);
                return Unit.INSTANCE;
            default:
                // The strings and flag go in the order style, content, showAll, matching the
                // constructor's str, str2 and z.
                List list = (List) this.target;
                TrackingCapabilities trackingCapabilities = (TrackingCapabilities) this.state;
                String str = (String) this.style;
                String str2 = (String) this.content;
                Function0 function17 = (Function0) this.renderHeader;
                Function0 function0 = (Function0) this.onDismiss;
                Function0 function02 = (Function0) this.onRetry;
                Function0 function03 = (Function0) this.onRefresh;
                Function0 function04 = (Function0) this.onLoadMore;
                Function0 function05 = (Function0) this.onClose;
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                // The source-form LibraryTabsSheet takes no composer or flag word.
                LibraryDialogsKt.LibraryTabsSheet(list, trackingCapabilities, str, str2, this.showAll, this.onSelect, function17, function0, function02, function03, function04, function05);
                return Unit.INSTANCE;
        }
    }

    /**
     * Home constructor: the last int becomes mode, so 0 selects renderHomeFeed and 1
     * renderHomeFeedCompact, while any other value sends invoke to the library branch, whose casts
     * fail on these home values. Arguments map as function12 to onDismiss, function13 to onRetry,
     * function32 to renderHeader, function2 to onLoadMore, function14 to onRefresh and function22
     * to onClose.
     */
    public DeferredSectionAction(HomeViewModel homeViewModel, HomeUiState homeUiState, PosterCardStyle posterCardStyle, Function3 function3, Function1 function1, Function1 function12, Function1 function13, boolean z, Function3 function32, Function2 function2, Function1 function14, Function2 function22, int i, int i2) {
        this.mode = i2;
        this.target = homeViewModel;
        this.state = homeUiState;
        this.style = posterCardStyle;
        this.content = function3;
        this.onSelect = function1;
        this.onDismiss = function12;
        this.onRetry = function13;
        this.showAll = z;
        this.renderHeader = function32;
        this.onLoadMore = function2;
        this.onRefresh = function14;
        this.onClose = function22;
    }
}
