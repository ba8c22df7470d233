package app.list.items;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import lazylayout.LazyItemHost;

import app.serialization.IndexedRange;

import handlers.ClickHandler;

import lambdas.ComposableLambda;

/**
 * Builder for lazy list content. Adds items and item ranges
 * to the underlying interval list.
 */
public final class LazyListBuilder extends LazyItemHost {

    /**
     * Intervals are kept in insertion order. The field is set before the constructor body runs
     * content.
     */
    public final IndexedRange intervals = new IndexedRange();

    public LazyListBuilder(Function1 content) {
        // Runs the content block at once, so every item is registered when the constructor
        // returns.
        content.invoke(this);
    }

    /**
     * Adds a single item, dropping the key when bit 0 of the mask is set.
     */
    public static void addItemWithDefaults(LazyListBuilder builder, String key, Function3 content,
            int defaultsMask) {
        // Bit 0 set drops the key. The content type is always null.
        builder.addItem((defaultsMask & 1) != 0 ? null : key, null, content);
    }

    /**
     * Adds a range of items, dropping the key function when bit 1 of the mask is set.
     */
    public static void addItemsWithDefaults(LazyListBuilder builder, int count, Function1 byKey,
            ComposableLambda content, int defaultsMask) {
        // Bit 1 set drops the key function. The type function is always DefaultItemType.
        builder.addItems(count, (defaultsMask & 2) != 0 ? null : byKey, DefaultItemType.instance, content);
    }

    @Override
    public IndexedRange getIntervals() {
        return intervals;
    }

    /**
     * Add a single item.
     */
    public final void addItem(Object key, String contentType, Function3 content) {
        // A null key stays null, and no key function is created.
        Function1 keyFn = key != null ? new ClickHandler(key, 8) : null;
        Function1 typeFn = new ClickHandler(contentType, 8);
        ItemKey contentFn = new ItemKey(content, 0);
        ComposableLambda contentLambda = new ComposableLambda(-857469575, contentFn, true);
        LazyItemDefinition def = new LazyItemDefinition(keyFn, typeFn, contentLambda);
        // Each addItem call adds its own interval of exactly one item.
        intervals.add(1, def); // 1 item
    }

    /**
     * Add a range of items.
     */
    public final void addItems(int count, Function1 byKey, Function1 byType,
            ComposableLambda content) {
        LazyItemDefinition def = new LazyItemDefinition(byKey, byType, content);
        // count is stored as given and is not checked for zero or negative values.
        intervals.add(count, def);
    }
}
