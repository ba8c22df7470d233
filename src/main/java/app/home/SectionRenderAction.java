/*
 * Compose content lambda that captures every argument of HomeContentLayout.HomeContent and, when
 * invoked with a Composer, calls HomeContent with them plus two flag words derived from the
 * captured flags and changedFlags. Both kind branches make the identical call, so kind does not
 * change the output. The flag words come only from values captured at construction, not from the
 * int passed to invoke.
 */
package app.home;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function8;

import androidx.compose.runtime.Composer;
import app.ui2.PosterCardStyle;

public final class SectionRenderAction implements Function2 {

    /**
     * Read only by the switch in invoke; set from the constructor's last argument.
     */
    public final int kind;
    public final HomeUiState uiState;
    public final PosterCardStyle posterStyle;
    public final CatalogFocusState catalogFocusState;
    /**
     * Both maps are held by reference and passed through as given; this class never reads or
     * changes them.
     */
    public final Map sectionsByKey;
    public final Map layoutByKey;
    public final Function3 onHeaderClick;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    public final Function1 onFocus;
    public final boolean isLoading;
    public final Function3 renderHeader;
    public final Function2 onScroll;
    public final Function4 renderItem;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Function2 renderFooter;
    public final Function1 onLoadMore;
    public final Function1 onRefresh;
    public final Function8 renderSection;
    public final Function1 onVisible;
    public final int maxItems;
    public final Function1 onSectionFocus;
    public final int flags;
    public final int changedFlags;

    /**
     * The four trailing ints are, in order, maxItems, flags, changedFlags and kind; maxItems sits
     * before onSectionFocus and the other three after it, so reordering them passes wrong values
     * without any type error.
     */
    public SectionRenderAction(HomeUiState homeUiState, PosterCardStyle posterCardStyle, CatalogFocusState catalogFocusState, Map map, Map map2, Function3 function3, Function1 function1, Function1 function12, Function1 function13, boolean z, Function3 function32, Function2 function2, Function4 function4, Function1 function14, Function1 function15, Function2 function22, Function1 function16, Function1 function17, Function8 function8, Function1 function18, int i, Function1 function19, int i2, int i3, int i4) {
        this.kind = i4;
        this.uiState = homeUiState;
        this.posterStyle = posterCardStyle;
        this.catalogFocusState = catalogFocusState;
        this.sectionsByKey = map;
        this.layoutByKey = map2;
        this.onHeaderClick = function3;
        this.onItemClick = function1;
        this.onItemLongClick = function12;
        this.onFocus = function13;
        this.isLoading = z;
        this.renderHeader = function32;
        this.onScroll = function2;
        this.renderItem = function4;
        this.onSelect = function14;
        this.onDismiss = function15;
        this.renderFooter = function22;
        this.onLoadMore = function16;
        this.onRefresh = function17;
        this.renderSection = function8;
        this.onVisible = function18;
        this.maxItems = i;
        this.onSectionFocus = function19;
        this.flags = i2;
        this.changedFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 is forced on in flags before conversion through g1.h_2.J, while
                // changedFlags is converted unchanged; for example flags 6 becomes 7 and flags 7
                // stays 7.
                int updateChangedFlags = g1.h_2.J(this.flags | 1);
                int updateChangedFlags2 = g1.h_2.J(this.changedFlags);
                // Arguments go in constructor order, followed by the composer and the two
                // converted words; HomeContent's parameter list must keep that order.
                HomeContentLayout.HomeContent(this.uiState, this.posterStyle, this.catalogFocusState, this.sectionsByKey, this.layoutByKey, this.onHeaderClick, this.onItemClick, this.onItemLongClick, this.onFocus, this.isLoading, this.renderHeader, this.onScroll, this.renderItem, this.onSelect, this.onDismiss, this.renderFooter, this.onLoadMore, this.onRefresh, this.renderSection, this.onVisible, this.maxItems, this.onSectionFocus, composer, updateChangedFlags, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                // Same call as kind 0, including the forced bit 0 in flags.
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags3 = g1.h_2.J(this.flags | 1);
                int updateChangedFlags4 = g1.h_2.J(this.changedFlags);
                HomeContentLayout.HomeContent(this.uiState, this.posterStyle, this.catalogFocusState, this.sectionsByKey, this.layoutByKey, this.onHeaderClick, this.onItemClick, this.onItemLongClick, this.onFocus, this.isLoading, this.renderHeader, this.onScroll, this.renderItem, this.onSelect, this.onDismiss, this.renderFooter, this.onLoadMore, this.onRefresh, this.renderSection, this.onVisible, this.maxItems, this.onSectionFocus, composer2, updateChangedFlags3, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
