/*
 * Holds every argument of a content screen so that ComposeScreenHelpers.contentScreen can be
 * called later inside a composition. The arguments are a source id, an item list, a loading flag,
 * a UI state, an extras map, a query, a category, a page size and seven callbacks. invoke forwards
 * the fields in the constructor's parameter order, followed by the received composer and a mask
 * built by g1.h_2.J(1).
 */
package app.player;

import androidx.compose.runtime.Composer;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableScreenContent implements Function2 {
    public final String $category;
    public final List $items;
    public final boolean $isLoading;
    public final String $query;
    public final String $sourceId;
    public final Function0 $onBack;
    /**
     * $onFirstAction and $onSecondAction share the Function2 type. If their order in the
     * constructor and in the contentScreen call ever differs, the two actions swap without a
     * compile error.
     */
    public final Function2 $onFirstAction;
    public final Function0 $onRefresh;
    public final Function2 $onSecondAction;
    public final Function0 $onRetry;
    public final Function1 $onFilter;
    public final Function1 $onItemSelect;
    /**
     * Passed through unchecked, so a zero or negative page size reaches contentScreen as given.
     */
    public final int $pageSize;
    /**
     * Typed as f0.i0_2 and forwarded without a cast; nothing in this class reads it.
     */
    public final f0.i0_2 $uiState;
    public final Map $extras;

    public ComposableScreenContent(String sourceId, List items, boolean isLoading, f0.i0_2 uiState, Map extras, String query, String category, int pageSize, Function0 onRefresh, Function1 onItemSelect, Function0 onBack, Function0 onRetry, Function2 onFirstAction, Function2 onSecondAction, Function1 onFilter, int changed) {
        this.$sourceId = sourceId;
        this.$items = items;
        this.$isLoading = isLoading;
        this.$uiState = uiState;
        this.$extras = extras;
        this.$query = query;
        this.$category = category;
        this.$pageSize = pageSize;
        this.$onRefresh = onRefresh;
        this.$onItemSelect = onItemSelect;
        this.$onBack = onBack;
        this.$onRetry = onRetry;
        this.$onFirstAction = onFirstAction;
        this.$onSecondAction = onSecondAction;
        this.$onFilter = onFilter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int changed = g1.h_2.J(1);
        // The argument order mirrors the constructor exactly, so any added parameter must be
        // inserted at the same position in both lists.
        ComposeScreenHelpers.contentScreen(this.$sourceId, this.$items, this.$isLoading, this.$uiState, this.$extras, this.$query, this.$category, this.$pageSize, this.$onRefresh, this.$onItemSelect, this.$onBack, this.$onRetry, this.$onFirstAction, this.$onSecondAction, this.$onFilter, composer, changed);
        return Unit.INSTANCE;
    }
}
