/*
 * Factory helpers for context-menu modifiers, plus the routine that gathers menu entries.
 * buildSnapshot lets nodes reached from a given node contribute entries and filters into one
 * ContextMenuBuilder. It then tidies the entry list and returns it wrapped in an EmptyState. The
 * other helpers only chain or create modifier elements.
 */
package app.ui.nodes;

import app.player.SwitchLambda;

import kotlin.jvm.functions.Function1;

import app.ui.AuthState2;
import app.ui.HttpResponse3;
import app.ui.effects.DynamicListEntry;
import app.ui.effects.KitsuMappingService;

import app.sync2.SyncPullLambda;

import h1.ListWrapper;

import n0.ContextMenuBuilder;

import s.EpisodeInfo;
import s.ItemList;

import w1.Modifier2;

import w2.DelegatableNode;
import w2.EventDispatcher;

import pb.AddonManagerHolder;

import o0.AspectMode;
import o0.AssSurfaceGlThread;
import o0.EmptyState;

public abstract class ContextMenuHelpers {
    public static final Modifier2 addPointerScope(Modifier2 modifier2, SwitchLambda switchLambda) {
        return modifier2.then(new StateNodeElement(switchLambda));
    }

    public static final EmptyState buildSnapshot(DelegatableNode semanticsContext) {
        ContextMenuBuilder builder = new ContextMenuBuilder();
        // Callable reference to the builder's addFilter method, passed along so visited nodes can
        // register filters.
        HttpResponse3 httpResponse3 = new HttpResponse3(1, builder, ContextMenuBuilder.class, "addFilter", "addFilter$foundation(Lkotlin/jvm/functions/Function1;)V", 0, 2);
        DispatchLambda dispatchA = new DispatchLambda(builder, 0);
        DispatchLambda dispatchB = new DispatchLambda(dispatchA, httpResponse3);
        // Traverses from semanticsContext with AuthResponse.KEY, the value SupabaseAuthState
        // returns from getStateValue, handing dispatchB to the traversal before builder.items and
        // builder.filters are read.
        EventDispatcher.traverse(semanticsContext, AuthResponse.KEY, dispatchB);
        EpisodeInfo episodeInfo = new EpisodeInfo();
        ItemList items = builder.items;
        Object[] content = items.content;
        int size = items.size;
        // True only until the first entry that is not a leading separator; it is cleared before
        // the filters run on that entry.
        boolean z = true;
        // Last entry kept, used to drop a separator that directly follows another kept separator.
        AspectMode aspectMode = null;
        // Skips leading and repeated separators and items rejected by a filter.
        outer:
        for (int index = 0; index < size; index++) {
            AspectMode aspectMode2 = (AspectMode) content[index];
            if (!z || aspectMode2 != AssSurfaceGlThread.INSTANCE) {
                z = false;
                if (aspectMode2 != AssSurfaceGlThread.INSTANCE || aspectMode != AssSurfaceGlThread.INSTANCE) {
                    if (aspectMode2 != AssSurfaceGlThread.INSTANCE) {
                        ItemList filters = builder.filters;
                        Object[] filterContent = filters.content;
                        int i = filters.size;
                        for (int i2 = 0; i2 < i; i2++) {
                            // Every filter must return true for the entry to be kept, and one
                            // false skips it; separators never reach the filters.
                            if (!((Boolean) ((Function1) filterContent[i2]).invoke(aspectMode2)).booleanValue()) {
                                continue outer;
                            }
                        }
                    }
                    episodeInfo.add(aspectMode2);
                    aspectMode = aspectMode2;
                }
            }
        }
        // Example: entries [sep, A, sep, sep, B, sep] become [A, sep, B, sep] in the loop, and the
        // trailing separator is removed here, leaving [A, sep, B].
        AspectMode aspectMode3 = !episodeInfo.isEmpty() ? (AspectMode) episodeInfo.content[episodeInfo.size - 1] : null;
        AssSurfaceGlThread assSurfaceGlThread = AssSurfaceGlThread.INSTANCE;
        // Drops a trailing separator.
        if (aspectMode3 == assSurfaceGlThread) {
            episodeInfo.removeAt(episodeInfo.size - 1);
        }
        Object empty = EmptyState.EMPTY;
        ListWrapper listWrapper = episodeInfo.listView;
        // The list view is built once and then reused from episodeInfo.listView.
        if (listWrapper == null) {
            listWrapper = new ListWrapper(episodeInfo);
            episodeInfo.listView = listWrapper;
        }
        return new EmptyState(listWrapper);
    }

    public static final Modifier2 createNode(KitsuMappingService kitsuMappingService) {
        return new SourceNodeElement(kitsuMappingService);
    }

    /**
     * Its four arguments match the parameters of the ContextMenuNode constructor.
     */
    public static final Modifier2 applyContextMenu(Modifier2 modifier2, AddonManagerHolder addonManagerHolder, SyncPullLambda syncPullLambda, DynamicListEntry dynamicListEntry, AuthState2 authState2) {
        return modifier2.then(new ComposedNodeElement(addonManagerHolder, syncPullLambda, dynamicListEntry, authState2));
    }
}
