/*
 * Composable body with three behaviours chosen by mode. Mode 0 forwards its fields to
 * AppUtils.MarkdownBody, mode 1 forwards them to AppUtils.MarkdownBlocks, and any other mode lays
 * out a list through d7.a_2.I. The same fourteen object fields carry different types per mode, so
 * each branch of invoke casts them back before use. In the list mode it also caches a
 * LazyMapLookup and a LanguageListContent across calls. Each is rebuilt only when one of its
 * inputs reports a change or the value read back is m_2.a.
 */
package screens;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.content.AccountUiState;
import app.content.Ack;
import app.content.AspectMode;
import app.content.AssSurfaceGlThread;
import app.content.AuthHttpException;
import app.content.AuthResponse;
import app.content.BadgeFilter;
import app.content.CandidateKind;
import app.content.ChannelSyncManager;
import app.content.DatabaseWriter;
import app.controls.PlayerControls;
import ui.catalog.LazyMapLookup;
import app.metadata.CatalogEntry;
import app.player.LanguageListContent;
import app.theme.LayoutTokenDefaults;
import app.theme.SpacingTokens;
import app.ui2.PosterCardStyle;
import app.util.AppUtils;


import d0.i_2;

import f0.i0_2;

import g1.h_2;
import g1.k0_2;
import g1.m_2;

import java.util.Map;
import java.util.Set;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;


public final class ContentLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 for MarkdownBody, 1 for MarkdownBlocks, any other value for
     * the list layout. The first constructor always sets 2.
     */
    public final int mode;
    /**
     * The field names match none of the modes exactly; the casts at the top of each invoke branch
     * give each field's real type. This field holds a MutableState in mode 2, a DatabaseWriter in
     * mode 0 and a CandidateKind in mode 1.
     */
    public final Object state;
    public final Object stateHolder;
    public final Object dataMap;
    /**
     * In modes 0 and 1 it is forwarded with its lowest bit forced on. In mode 2 it is one of the
     * inputs that invalidate the cached LazyMapLookup, and it is passed to that object's
     * constructor.
     */
    public final int flags;
    public final Object navigator;
    public final Object sessionStore;
    public final Object screenModel;
    public final Object titleText;
    public final Object itemSet;
    public final Object selectedSet;
    public final Object onClick;
    public final Object callbacks;
    public final Function onChange;
    public final Function onDismiss;
    /**
     * In modes 0 and 1 it is forwarded to the AppUtils call. In mode 2 it is a LanguageListContent
     * argument and part of that cache's change check.
     */
    public final int retryCount;
    /**
     * Mode 2 stores a Function0 here. Modes 0 and 1 store a Function5, which is forwarded between
     * the two Function3 values.
     */
    public final Function onLoaded;

    /**
     * Builds the list-layout variant with mode fixed at 2. Each parameter lands in the field that
     * the default branch of invoke casts to that type. For example, the second FocusRequester goes
     * to navigator and the i0_2 list state goes to sessionStore.
     */
    public ContentLambda(MutableState state, FocusRequester focusRequester, Map map, int flags,
                         FocusRequester focusRequester2, i0_2 lazyListState, CatalogEntry catalogEntry,
                         String title, Set set, Set set2, Function1 function1, PosterCardStyle posterCardStyle,
                         Function1 function2, Function1 function3, int retryCount, Function0 function0) {
        this.mode = 2;
        this.state = state;
        this.stateHolder = focusRequester;
        this.dataMap = map;
        this.flags = flags;
        this.navigator = focusRequester2;
        this.sessionStore = lazyListState;
        this.screenModel = catalogEntry;
        this.titleText = title;
        this.itemSet = set;
        this.selectedSet = set2;
        this.onClick = function1;
        this.callbacks = posterCardStyle;
        this.onChange = function2;
        this.onDismiss = function3;
        this.retryCount = retryCount;
        this.onLoaded = function0;
    }

    /**
     * o is cast to the Composer and changed to an Integer mask; every branch returns
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object o, Object changed) {
        // Fields are read into locals once, so each branch can cast them to its own types.
        int mode = this.mode;
        int retryCount = this.retryCount;
        int flags = this.flags;
        Function onLoaded = this.onLoaded;
        Function onDismiss = this.onDismiss;
        Function onChange = this.onChange;
        Object callbacks = this.callbacks;
        Object onClick = this.onClick;
        Object selectedSet = this.selectedSet;
        Object itemSet = this.itemSet;
        Object titleText = this.titleText;
        Object screenModel = this.screenModel;
        Object sessionStore = this.sessionStore;
        Object navigator = this.navigator;
        Object dataMap = this.dataMap;
        Object stateHolder = this.stateHolder;
        Object state = this.state;
        switch (mode) {
            case 0: {
                // Mode 0 casts the fourteen fields in the order MarkdownBody takes them. A field
                // of the wrong type for this mode fails here with ClassCastException.
                DatabaseWriter writer = (DatabaseWriter) state;
                AuthHttpException authHttpException = (AuthHttpException) stateHolder;
                BadgeFilter badgeFilter = (BadgeFilter) dataMap;
                Modifier modifier = (Modifier) navigator;
                AssSurfaceGlThread surfaceThread = (AssSurfaceGlThread) sessionStore;
                AuthResponse authResponse = (AuthResponse) screenModel;
                ChannelSyncManager syncManager = (ChannelSyncManager) titleText;
                AspectMode aspectMode = (AspectMode) itemSet;
                AccountUiState accountUiState = (AccountUiState) selectedSet;
                PlayerControls playerControls = (PlayerControls) onClick;
                Ack ack = (Ack) callbacks;
                Function3 changeContent = (Function3) onChange;
                Function5 loadedContent = (Function5) onLoaded;
                Function3 dismissContent = (Function3) onDismiss;
                ((Integer) changed).getClass();
                // flags | 1 sets the lowest bit before forwarding, so 4 becomes 5 and 5 stays 5.
                // retryCount is forwarded through the same h_2.J call without that change.
                AppUtils.MarkdownBody(writer, authHttpException, badgeFilter, modifier, surfaceThread, authResponse, syncManager, aspectMode, accountUiState, playerControls, ack, changeContent, loadedContent, dismissContent, (Composer) o, h_2.J(flags | 1), h_2.J(retryCount));
                return Unit.INSTANCE;
            }
            case 1: {
                // Mode 1 differs from mode 0 only in the type of state, a CandidateKind, and in
                // calling MarkdownBlocks with the same argument order.
                CandidateKind kind = (CandidateKind) state;
                AuthHttpException authHttpException = (AuthHttpException) stateHolder;
                BadgeFilter badgeFilter = (BadgeFilter) dataMap;
                Modifier modifier = (Modifier) navigator;
                AssSurfaceGlThread assSurfaceGlThread = (AssSurfaceGlThread) sessionStore;
                AuthResponse authResponse = (AuthResponse) screenModel;
                ChannelSyncManager channelSyncManager = (ChannelSyncManager) titleText;
                AspectMode aspectMode = (AspectMode) itemSet;
                AccountUiState accountUiState = (AccountUiState) selectedSet;
                PlayerControls playerControls = (PlayerControls) onClick;
                Ack ack = (Ack) callbacks;
                Function3 function3 = (Function3) onChange;
                Function5 function5 = (Function5) onLoaded;
                Function3 function32 = (Function3) onDismiss;
                ((Integer) changed).getClass();
                AppUtils.MarkdownBlocks(kind, authHttpException, badgeFilter, modifier, assSurfaceGlThread, authResponse, channelSyncManager, aspectMode, accountUiState, playerControls, ack, function3, function5, function32, (Composer) o, h_2.J(flags | 1), h_2.J(retryCount));
                return Unit.INSTANCE;
            }
            default: {
                // Default branch: each field is cast back to the type the first constructor stored
                // in it.
                MutableState mutableState = (MutableState) state;
                FocusRequester focusRequester = (FocusRequester) stateHolder;
                Map map = (Map) dataMap;
                FocusRequester focusRequester2 = (FocusRequester) navigator;
                i0_2 lazyListState = (i0_2) sessionStore;
                CatalogEntry catalogEntry = (CatalogEntry) screenModel;
                String title = (String) titleText;
                Set set = (Set) itemSet;
                Set set2 = (Set) selectedSet;
                Function1 function1 = (Function1) onClick;
                PosterCardStyle posterCardStyle = (PosterCardStyle) callbacks;
                Function1 function2 = (Function1) onChange;
                Function1 function3 = (Function1) onDismiss;
                Function0 function0 = (Function0) onLoaded;
                Composer composer = (Composer) o;
                int intValue = (Integer) changed;
                // Rendering is wanted unless the two low bits of changed equal 2: 2 or 6 give
                // false, while 0, 1, 3 or 7 give true. forcedBit is the lowest bit alone. The
                // layout below is built only when composerImpl.U(forcedBit, needsCompose) returns
                // true.
                boolean needsCompose = (intValue & 3) != 2;
                int forcedBit = intValue & 1;
                k0_2 composerImpl = (k0_2) composer;
                if (composerImpl.U(forcedBit, needsCompose)) {
                    Modifier modifier1 = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0f);
                    // The LazyMapLookup cache checks exactly its five constructor inputs. The
                    // checks use | rather than ||, so every f and d call runs on each pass; ||
                    // would skip the later calls once one returned true.
                    boolean changed0 = composerImpl.f(mutableState) | composerImpl.f(focusRequester) | composerImpl.f(map);
                    int changedFlags = this.flags;
                    boolean changed1 = changed0 | composerImpl.d(changedFlags) | composerImpl.f(focusRequester2);
                    // The value read by R() is reused unless an input changed or it is the marker
                    // m_2.a. In either of those cases a new object is built and handed to
                    // composerImpl.o0.
                    Object rememberedValue = composerImpl.R();
                    g1.d_2 emptyMarker = m_2.a;
                    if (changed1 || rememberedValue == emptyMarker) {
                        rememberedValue = new LazyMapLookup(focusRequester, map, changedFlags, focusRequester2, mutableState);
                        composerImpl.o0(rememberedValue);
                    }
                    // The cached LazyMapLookup is cast to Function0 here, so that class must keep
                    // implementing Function0 or this line throws.
                    Modifier listModifier = x.m_2.m(b2.d_2.f(modifier1, (Function0) rememberedValue));
                    SpacingTokens tokens = LayoutTokenDefaults.tokens;
                    // Padding and spacing come from the shared tokens: xxxl feeds the padding call
                    // and md feeds the spacing between items.
                    PaddingValues contentPadding = d0.b_2.c(tokens.xxxl, 0.0f, 2);
                    Arrangement.Vertical arrangement = i_2.a;
                    Arrangement.HorizontalOrVertical itemSpacing = i_2.g(tokens.md);
                    // The LanguageListContent cache checks all fourteen of its constructor
                    // arguments, split over two expressions and again joined with | so every check
                    // runs. lazyListState is not among them, because it goes straight to d7.a_2.I.
                    boolean changed2 = composerImpl.f(catalogEntry) | composerImpl.f(title) | composerImpl.f(focusRequester) | composerImpl.f(focusRequester2) | composerImpl.f(map) | composerImpl.f(set) | composerImpl.f(set2) | composerImpl.f(function1) | composerImpl.f(posterCardStyle) | composerImpl.f(function2) | composerImpl.f(function3);
                    int retries = this.retryCount;
                    boolean changed3 = changed2 | composerImpl.d(retries) | composerImpl.f(mutableState) | composerImpl.f(function0);
                    Object rememberedValue2 = composerImpl.R();
                    if (changed3 || rememberedValue2 == emptyMarker) {
                        rememberedValue2 = new LanguageListContent(catalogEntry, title, focusRequester, focusRequester2, map, set, set2, function1, posterCardStyle, function2, function3, retries, mutableState, function0);
                        composerImpl.o0(rememberedValue2);
                    }
                    // The cached LanguageListContent goes in as the Function1 argument; the other
                    // optional arguments are passed as null, false or constants.
                    d7.a_2.I(listModifier, lazyListState, contentPadding, itemSpacing, null, null, false, null, (Function1) rememberedValue2, composer, 0, 488);
                } else {
                    // When U returns false, nothing is built or cached here and only
                    // composerImpl.X() is called.
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds the mode 0 or mode 1 variant. state is typed Object because mode 0 expects a
     * DatabaseWriter and mode 1 a CandidateKind. changedFlags lands in flags, and the three
     * function parameters go to onChange, onLoaded and onDismiss, which invoke reads back in that
     * order.
     */
    public ContentLambda(Object state, AuthHttpException authHttpException, BadgeFilter badgeFilter, Modifier modifier,
                         AssSurfaceGlThread surfaceThread, AuthResponse authResponse, ChannelSyncManager syncManager,
                         AspectMode aspectMode, AccountUiState accountUiState, PlayerControls playerControls, Ack ack,
                         Function3 changeContent, Function5 loadedContent, Function3 dismissContent,
                         int changedFlags, int retryCount, int mode) {
        this.mode = mode;
        this.state = state;
        this.stateHolder = authHttpException;
        this.dataMap = badgeFilter;
        this.flags = changedFlags;
        this.navigator = modifier;
        this.sessionStore = surfaceThread;
        this.screenModel = authResponse;
        this.titleText = syncManager;
        this.itemSet = aspectMode;
        this.selectedSet = accountUiState;
        this.onClick = playerControls;
        this.callbacks = ack;
        this.onChange = changeContent;
        this.onDismiss = dismissContent;
        this.retryCount = retryCount;
        this.onLoaded = loadedContent;
    }
}
