/*
 * Mutable holder for two CounterState references, both null until assigned.
 */
package app.list.items;

import runtime.CounterState;

public final class LazyAnchorPair {

    public CounterState before;

    public CounterState after;
}
