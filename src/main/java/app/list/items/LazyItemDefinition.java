package app.list.items;

import kotlin.jvm.functions.Function1;

import lambdas.ComposableLambda;

import lazylayout.IntervalContent;

/**
 * Wraps a single lazy-list item definition holding the key, content type,
 * and content emitter.
 */
public final class LazyItemDefinition implements IntervalContent {

    /**
     * Null when the items have no key.
     */
    public final Function1 key;

    public final Function1 type;

    /**
     * Invoked with the item scope, the offset inside the interval, the composer and the flags.
     */
    public final ComposableLambda content;

    public LazyItemDefinition(Function1 key, Function1 type, ComposableLambda content) {
        this.key = key;
        this.type = type;
        this.content = content;
    }

    @Override
    public Function1 getKey() {
        return key;
    }

    @Override
    public Function1 getType() {
        return type;
    }
}
