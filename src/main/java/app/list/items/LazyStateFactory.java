package app.list.items;

import f0.i0_2;

import kotlin.jvm.functions.Function0;

/**
 * Lambda holder providing deferred initial values.
 */
public final class LazyStateFactory implements Function0 {

    public final int first;
    public final int second;
    public final int kind;

    /**
     * first and second go unchanged to the constructor chosen by kind.
     */
    public LazyStateFactory(int first, int second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

// Invoke the lambda to create the initial value
@Override
public Object invoke() {
        switch (kind) {
            // Each call builds a new object. Kind 0 builds a list state, and any other kind builds
            // a grid state.
            case 0:
                // Create new LazyListState (f0.i0_2) (first, second)
                return new i0_2(first, second);

            default:
                // Create new LazyGridState (g0.c0_2) (first, second)
                return new g0.c0_2(first, second);

        }
    }
}
