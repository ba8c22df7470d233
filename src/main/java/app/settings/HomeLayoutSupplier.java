/*
 * Produces a value on each invoke, chosen by kind: kind 0 returns ComposerKt.mutableStateOf around
 * a list that is ["HOME_LAYOUT"] when enabled and empty otherwise, and any other kind returns the
 * enabled flag itself, boxed as a Boolean.
 */
package app.settings;

import app.runtime.ComposerKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class HomeLayoutSupplier implements Function0 {
    public final int kind;
    public final boolean enabled;

    /**
     * Takes enabled before kind, the reverse of the field order.
     */
    public HomeLayoutSupplier(final boolean enabled, final int kind) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return this.enabled;
            }
            case 0: {
                final List empty = CollectionsKt.emptyList();
                List<String> list;
                if (this.enabled) {
                    list = CollectionsKt.listOf("HOME_LAYOUT");
                }
                else {
                    list = (List<String>)empty;
                }
                return ComposerKt.mutableStateOf(list);
            }
        }
    }
}
