/*
 * Replays a MetaDetailsViewModel.renderRow call with nine captured values: the click, long-click
 * and more callbacks, the poster, progress, badge and loading flags, the item list and a modifier.
 * invoke switches on switching_field, but case 0 and default make the identical call, so the id
 * never changes the output. Each call passes the given Composer and g1.h_2.J(1572919) as its last
 * two arguments and returns Unit.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ItemRowRestart implements Function2 {
    /**
     * Set from switchId: 0 selects case 0, and every other value, negative included, goes to
     * default.
     */
    public final int switching_field;
    public final List $items;
    public final Function0 $onItemClick;
    public final Function0 $onItemLongClick;
    public final Function0 $onMoreClick;
    public final boolean $showPosters;
    public final boolean $showProgress;
    public final boolean $showBadges;
    public final boolean $loading;
    public final Modifier $modifier;

    public ItemRowRestart(Function0 onItemClick, Function0 onItemLongClick, boolean showPosters, boolean showProgress, boolean showBadges, List items, Function0 onMoreClick, boolean loading, Modifier modifier, int changed, int switchId) {
        this.switching_field = switchId;
        this.$onItemClick = onItemClick;
        this.$onItemLongClick = onItemLongClick;
        this.$showPosters = showPosters;
        this.$showProgress = showProgress;
        this.$showBadges = showBadges;
        this.$items = items;
        this.$onMoreClick = onMoreClick;
        this.$loading = loading;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object forge) {
        switch (this.switching_field) {
            case 0: {
                // The composer must be a Composer and forge a Number, or the casts throw
                // ClassCastException.
                Composer composer2 = (Composer) composer;
                ((Number) forge).intValue();
                // The arguments follow constructor order: items sits between showBadges and
                // onMoreClick, and the modifier comes last, just before the composer.
                MetaDetailsViewModel.renderRow(this.$onItemClick, this.$onItemLongClick, this.$showPosters, this.$showProgress, this.$showBadges, this.$items, this.$onMoreClick, this.$loading, this.$modifier, composer2, g1.h_2.J(1572919));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) composer;
                ((Number) forge).intValue();
                MetaDetailsViewModel.renderRow(this.$onItemClick, this.$onItemLongClick, this.$showPosters, this.$showProgress, this.$showBadges, this.$items, this.$onMoreClick, this.$loading, this.$modifier, composer2, g1.h_2.J(1572919));
                return Unit.INSTANCE;
            }
        }
    }
}
