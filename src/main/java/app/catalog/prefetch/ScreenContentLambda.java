/*
 * Captures the twenty-two arguments of PartyHost.screenContent at construction and replays them,
 * with the composer and g1.h_2.J(1), each time the function is invoked. Nothing is transformed:
 * the object only carries values from the place it is built to the call made later.
 */
package app.catalog.prefetch;

import androidx.compose.runtime.Composer;
import party.PartySource;

import stream.badge.BadgePlacement;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final List $files;
    /**
     * Declared as SharedStream but named $items. It is passed as the second argument of
     * screenContent, right after $files.
     */
    public final SharedStream $items;
    public final PartySource $state;
    public final Function1 $second;
    public final Function1 $third;
    public final int $key;
    public final boolean $generic;
    public final Function0 $fifth;
    /**
     * Distinct from $sixth below: this is the int given as sixthVal, while $sixth is a Function1.
     * The two sit in different argument positions.
     */
    public final int $sixth_val;
    public final List $entries;
    public final String $title;
    public final boolean $ninth;
    public final boolean $loading;
    public final BadgePlacement $layout;
    public final boolean $expanded;
    public final Function1 $sixth;
    public final List $fourth;
    public final Function1 $seventh;
    public final Function0 $eighth;
    public final Function1 $x;
    public final Function1 $y;
    public final Function0 $tenth;

    /**
     * Arguments are matched by position, not by name. Several neighbours share a type, such as
     * second, third, sixth, seventh, x and y (all Function1) or fifth, eighth and tenth (all
     * Function0). Swapping two of them still compiles but hands screenContent the wrong callback.
     * The trailing flags is not stored.
     */
    public ScreenContentLambda(List files, SharedStream items, PartySource state, Function1 second, Function1 third,
            int key, boolean generic, Function0 fifth, int sixthVal, List entries, String title, boolean ninth,
            boolean loading, BadgePlacement layout, boolean expanded, Function1 sixth, List fourth, Function1 seventh,
            Function0 eighth, Function1 x, Function1 y, Function0 tenth, int flags) {
        this.$files = files;
        this.$items = items;
        this.$state = state;
        this.$second = second;
        this.$third = third;
        this.$key = key;
        this.$generic = generic;
        this.$fifth = fifth;
        this.$sixth_val = sixthVal;
        this.$entries = entries;
        this.$title = title;
        this.$ninth = ninth;
        this.$loading = loading;
        this.$layout = layout;
        this.$expanded = expanded;
        this.$sixth = sixth;
        this.$fourth = fourth;
        this.$seventh = seventh;
        this.$eighth = eighth;
        this.$x = x;
        this.$y = y;
        this.$tenth = tenth;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // The order here mirrors the constructor's parameter order exactly. Any new capture must
        // be added in the same position in both lists and in the fields.
        PartyHost.screenContent(
                this.$files,
                this.$items,
                this.$state,
                this.$second,
                this.$third,
                this.$key,
                this.$generic,
                this.$fifth,
                this.$sixth_val,
                this.$entries,
                this.$title,
                this.$ninth,
                this.$loading,
                this.$layout,
                this.$expanded,
                this.$sixth,
                this.$fourth,
                this.$seventh,
                this.$eighth,
                this.$x,
                this.$y,
                this.$tenth,
                currentComposer,
                g1.h_2.J(1)
        );
        return Unit.INSTANCE;
    }
}
