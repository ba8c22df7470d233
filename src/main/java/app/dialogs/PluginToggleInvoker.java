/*
 * No-argument callback that sends the negation of a captured flag to a captured one-argument
 * callback, but only while the enabled field is false. The first constructor takes a selection
 * callback and two flags with a caller-chosen kind. The second stores a list state and two loading
 * flags under kind 2.
 */
package app.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PluginToggleInvoker implements Function0 {
    /**
     * Typed Object because the constructors store different things here, either a Function1 or a
     * list state, and invoke casts it per kind.
     */
    public final Object callback;
    public final boolean enabled;
    public final boolean flag;
    public final int kind;

    public PluginToggleInvoker(boolean selected, Function1 onSelectionChange, boolean packageTv, int kind) {
        this.kind = kind;
        this.enabled = selected;
        this.callback = onSelectionChange;
        this.flag = packageTv;
    }

    public PluginToggleInvoker(f0.i0_2 listState, boolean hasMore, boolean loadingMore) {
        this.kind = 2;
        this.callback = listState;
        this.enabled = hasMore;
        this.flag = loadingMore;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Function1 onSelectionChange = (Function1) this.callback;
                // While enabled is false, flag false sends true and flag true sends false; while
                // enabled is true nothing is sent. Kind 1 below follows the same rule.
                if (!this.enabled) {
                    onSelectionChange.invoke(!this.flag);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 onLoadMore = (Function1) this.callback;
                if (!this.enabled) {
                    onLoadMore.invoke(!this.flag);
                }
                return Unit.INSTANCE;
            }
            // Kind 2 (the default) stands in left-out PluginToggleInvokerPending.java: it reads the lazy list state under minified members.
            default:
                throw new kotlin.NotImplementedError("PluginToggleInvoker kind " + this.kind + ": see PluginToggleInvokerPending.java");
        }
    }
}
