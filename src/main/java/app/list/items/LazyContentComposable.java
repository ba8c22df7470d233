/*
 * Acts as a composable body for lazy layout content. invoke reads the flags int and asks the
 * composer whether this group must be composed, then either emits content or skips to the end of
 * the group. Which content is emitted depends on kind, which the constructor fixes. count is read
 * as an item index for kinds 0 and 1, but as a repeat count otherwise.
 */
package app.list.items;

import androidx.compose.runtime.Composer;
import app.list.layout.ChannelSyncManager;
import grid2.ItemKeyTypeProvider;
import app.list.layout.LayoutItemScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lazylayout.AudioRouteInfo;
import lazylayout.ItemProviderBase;

import runtime.ActiveComposer;

/**
 * Composable lambda that emits lazy list content.
 * kind=0: the item at {@link #count} from a {@link LazyItemProvider}.
 * kind=1: the item at {@link #count} from a {@link ChannelSyncManager}.
 * Any other kind: the wrapped {@link Function2}, invoked {@link #count} times.
 */
public final class LazyContentComposable implements Function2 {

    public final Object content;
    public final int count;
    public final int kind;

    /**
     * Passing any kind other than 0 or 1 here makes invoke cast the provider to Function2 and fail
     * with a ClassCastException.
     */
    public LazyContentComposable(ItemProviderBase provider, int index, int kind) {
        this.kind = kind;
        this.content = provider;
        this.count = index;
    }

    public LazyContentComposable(int index, Function2 content) {
        this.kind = 2;
        this.count = index;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                LazyItemProvider provider = (LazyItemProvider) content;
                Composer c = (Composer) composer;
                int flagBits = ((Integer) flags).intValue();
                ActiveComposer active = (ActiveComposer) c;
                // Bit 0, and whether the low two bits differ from 2, decide if composition is
                // needed. When it is not, the whole group is skipped through skipToGroupEnd.
                if (active.shouldCompose(flagBits & 1, (flagBits & 3) != 2)) {
                    AudioRouteInfo group = provider.getIntervals().intervals.get(count);
                    // count is a global index, and subtracting the interval's start gives the
                    // index inside that interval. For example, an interval starting at 10 with
                    // count 13 gives offset 3.
                    int offset = count - group.startIndex;
                    LazyItemDefinition def = (LazyItemDefinition) group.value;
                    // The item content receives the provider's item factory, the local offset, and
                    // changed flags of 0.
                    def.content.invoke(provider.itemFactory, Integer.valueOf(offset), composer,
                            Integer.valueOf(0));
                } else {
                    active.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChannelSyncManager provider = (ChannelSyncManager) content;
                Composer c = (Composer) composer;
                int flagBits = ((Integer) flags).intValue();
                ActiveComposer active = (ActiveComposer) c;
                if (active.shouldCompose(flagBits & 1, (flagBits & 3) != 2)) {
                    AudioRouteInfo group = provider.builder.intervals.get(count);
                    int offset = count - group.startIndex;
                    ItemKeyTypeProvider def = (ItemKeyTypeProvider) group.value;
                    // Unlike kind 0, this passes the shared LayoutItemScope instance and changed
                    // flags of 6.
                    def.placementSpec.invoke(LayoutItemScope.instance, Integer.valueOf(offset), composer,
                            Integer.valueOf(6));
                } else {
                    active.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Function2 content = (Function2) this.content;
                Composer c = (Composer) composer;
                int flagBits = ((Integer) flags).intValue();
                ActiveComposer active = (ActiveComposer) c;
                if (active.shouldCompose(flagBits & 1, (flagBits & 3) != 2)) {
                    // count is a repeat count here, and each call passes changed flags of 0. A
                    // zero or negative count emits nothing.
                    for (int i = 0; i < count; i++) {
                        content.invoke(composer, 0);
                    }
                } else {
                    active.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
