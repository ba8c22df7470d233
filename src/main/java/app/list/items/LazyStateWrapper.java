/*
 * Exposes a LazyListState through the ClickLambda interface, adding no behavior of its own.
 */
package app.list.items;

/**
 * Holds a {@link LazyListState}.
 */
public final class LazyStateWrapper implements ClickLambda {

    public final LazyListState state;

    public LazyStateWrapper(LazyListState state) {
        this.state = state;
    }
}
