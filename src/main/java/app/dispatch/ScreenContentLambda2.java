/*
 * Holds four captured values and, when invoked with a Composer and an Integer, runs one of
 * fourteen composable calls chosen by caseIndex. Each constructor fills the same four value fields
 * in its own arrangement, so the casts in invoke must match what the constructor for that
 * caseIndex stored. Most cases pass the captured values straight to a screen-level composable.
 * Cases 7 and 8 build their layout inline. They create small callback and state objects only when
 * the composer's R call returns g1.m_2.a, and otherwise reuse the stored ones.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.player.ComposeContentLambda2;
import app.player.PlayerEpisode;
import app.player.MultiActionLambda;

import com.sysalin.tv.domain.model.TraktCommentReview;

import g1.c3_2;

import app.settings.UiUtils;
import app.settings.SetterLambda;

import java.util.ArrayList;
import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineScope;

import app.sync2.ComposeHelpers;

import app.ui2.KeyEventHandler;

import w2.l2_2;

import x.k2_2;

import ui.shapes.j2_2;

// Composable content shared by several screens; caseIndex selects which call runs.
public final class ScreenContentLambda2 implements Function2 {

    /**
     * Four constructors hard-code this (7, 9, 3 and 8). The other two take it from the caller, who
     * must then supply objects of exactly the types that case casts to, or invoke throws
     * ClassCastException.
     */
    public final int caseIndex;
    /**
     * Its type depends on the case: a String in most cases, but a Function0 in cases 2 and 10, a
     * Function3 in case 4, a MutableState in case 8, a List in case 11 and a RoundedCornerShape in
     * case 12.
     */
    public final Object secondArg;
    /**
     * Holds a Function1 in case 0, a PartyScreenArgs in case 1, a Modifier in cases 2, 3 and 12,
     * an s0.c_2 in case 8, a FocusRequester in case 9, and a Function0 in the remaining cases.
     */
    public final Object thirdArg;
    /**
     * Carries the main model object of most cases, such as a PartyManager, PlayerEpisode,
     * DetailsItem, CatalogOrderItem, TraktCommentReview or WelveLixItem. In cases 1, 3, 7 and 8 it
     * holds a Function0, a FocusRequester or a Modifier instead.
     */
    public final Object firstArg;
    /**
     * Declared as kotlin.Function so that any arity fits. Each case casts it to Function0,
     * Function1, Function3 or q1.t_2 as that case needs.
     */
    public final Function function;

    /**
     * The first int is ignored and caseIndex comes from the caller, so the same overload can feed
     * any branch whose field layout matches.
     */
    public ScreenContentLambda2(int unused, int caseIndex, Object firstArg, Object secondArg, Object thirdArg, Function function) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.function = function;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes case 7. The String becomes the body text, the FocusRequester is attached to the first
     * button, function is the first button's action and thirdArg is the second button's action.
     */
    public ScreenContentLambda2(FocusRequester firstArg, String secondArg, Function0 function, Function0 thirdArg) {
        this.caseIndex = 7;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.function = function;
        this.thirdArg = thirdArg;
    }

    /**
     * Pins the String to secondArg and types function as Function1. The last int selects the case
     * and the one before it is ignored.
     */
    public ScreenContentLambda2(String secondArg, Object firstArg, Function1 function, Object thirdArg, int unused, int caseIndex) {
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.function = function;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes case 9, which passes the fields to CatalogNameField in the order secondArg, firstArg,
     * thirdArg, function. The trailing int is ignored.
     */
    public ScreenContentLambda2(String secondArg, Function0 firstArg, FocusRequester thirdArg, Function1 function, int unused) {
        this.caseIndex = 9;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.function = function;
    }

    /**
     * Fixes case 3 for InputField. The parameters arrive in a different order from the fields they
     * fill, and the trailing int is ignored.
     */
    public ScreenContentLambda2(String secondArg, Function1 function, FocusRequester firstArg, Modifier thirdArg, int unused) {
        this.caseIndex = 3;
        this.secondArg = secondArg;
        this.function = function;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes case 8. firstArg is the modifier for the box and secondArg the state shared by both
     * lambdas that case builds. function draws inside the box, and thirdArg's b method receives
     * the StateUpdateAction.
     */
    public ScreenContentLambda2(Modifier firstArg, MutableState secondArg, q1.t_2 function, s0.c_2 thirdArg) {
        this.caseIndex = 8;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.function = function;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is always cast to Composer and p2 must be an Integer. Every case except 7 and 8 only
        // checks p2's type and then delegates, passing a fixed argument built by g1.h_2.J.
        switch (this.caseIndex) {
            case 0: {
                app.party.PartyManager partyManager = (app.party.PartyManager) this.firstArg;
                String roomCode = (String) this.secondArg;
                Function1 onRoomCodeChange = (Function1) this.function;
                Function1 onJoin = (Function1) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // The room code comes from secondArg and both callbacks are Function1, one from
                // function and one from thirdArg.
                ComposerContentLambda2.PartyJoinScreen(partyManager, roomCode, onRoomCodeChange, onJoin, composer, g1.h_2.J(3457));
                return Unit.INSTANCE;
            }

            case 1: {
                String roomCode2 = (String) this.secondArg;
                Function0 onNavigateToDetail = (Function0) this.firstArg;
                Function1 onRoomCodeChange2 = (Function1) this.function;
                PartyScreenArgs partyManager2 = (PartyScreenArgs) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Unlike case 0, firstArg here is a Function0 and thirdArg a PartyScreenArgs, so
                // the two cases cannot share a constructor call with the same arguments.
                ComposerContentLambda2.PartyScreen(roomCode2, onNavigateToDetail, onRoomCodeChange2, partyManager2, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }

            case 2: {
                PlayerEpisode synopsis = (PlayerEpisode) this.firstArg;
                Function0 expanded = (Function0) this.secondArg;
                Function0 actions = (Function0) this.function;
                Modifier settings = (Modifier) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Both callbacks are Function0, taken from secondArg and function, and the
                // Modifier comes from thirdArg.
                app.player.EpisodeComposables.EpisodeActionRow(synopsis, expanded, actions, settings, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }

            case 3: {
                String streamingFilters = (String) this.secondArg;
                Function1 setStreamingFilters = (Function1) this.function;
                FocusRequester reset2Defaults = (FocusRequester) this.firstArg;
                Modifier maxStreamCount = (Modifier) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // firstArg is the FocusRequester and thirdArg the Modifier, matching the fixed
                // case-3 constructor.
                app.input.InputFields.InputField(streamingFilters, setStreamingFilters, reset2Defaults, maxStreamCount, composer, g1.h_2.J(433));
                return Unit.INSTANCE;
            }

            case 4: {
                app.details.DetailsItem dragging = (app.details.DetailsItem) this.firstArg;
                Function3 catalogOrder = (Function3) this.secondArg;
                Function3 onDraggingChange = (Function3) this.function;
                Function0 onStateChange = (Function0) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // secondArg and function must both be Function3 values, and thirdArg a Function0.
                app.details.DetailsComposables.DetailsItemActions(dragging, catalogOrder, onDraggingChange, onStateChange, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }

            // firstArg must be an ArrayList specifically, not just any List, or the cast fails.
            case 5: {
                ArrayList onNavigateToDetail2 = (ArrayList) this.firstArg;
                String translateSpeedItems = (String) this.secondArg;
                Function1 bellebexProviders = (Function1) this.function;
                Function0 iconResId = (Function0) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                app.settings.SettingsDialogs.OptionListDialog(onNavigateToDetail2, translateSpeedItems, bellebexProviders, iconResId, composer, g1.h_2.J(3073));
                return Unit.INSTANCE;
            }

            // Uses the same dialog family as case 5, but here firstArg only needs to be a List and
            // the title-like String sits in secondArg.
            case 6: {
                String linkCode = (String) this.secondArg;
                List torrServerEnabled = (List) this.firstArg;
                Function1 selectedAction = (Function1) this.function;
                Function0 setShowCursor = (Function0) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                app.settings.SettingsDialogs.SelectedOptionDialog(linkCode, torrServerEnabled, selectedAction, setShowCursor, composer, g1.h_2.J(3073));
                return Unit.INSTANCE;
            }

            // Builds a rounded card inline. It holds a title from a string resource, the body text
            // from secondArg, and a row of two buttons bound to function and thirdArg.
            case 7: {
                String context = (String) this.secondArg;
                FocusRequester font = (FocusRequester) this.firstArg;
                Function0 videoAspectRatio = (Function0) this.function;
                Function0 index = (Function0) this.thirdArg;
                Composer composer = (Composer) p1;
                int paneWidth = (Integer) p2;
                // For example, p2 = 2 gives (2 & 3) != 2 false and changed 0, p2 = 3 gives true
                // and 1, and p2 = 0 gives true and 0. Only values whose low two bits equal 2 make
                // enabled false.
                boolean enabled = (paneWidth & 3) != 2;
                int changed = paneWidth & 1;
                g1.k0_2 compose2 = (g1.k0_2) composer;
                l2_2 bodyText = compose2.a;
                // When U returns false, the whole card is skipped and only X is called in the else
                // branch.
                if (compose2.U(changed, enabled)) {
                    app.theme.RadiusTokens availableProviders = app.theme.RadiusDefaults.tokens;
                    float linkTitle = availableProviders.md;
                    // The card shape uses the xl radius, while the md radius kept in linkTitle is
                    // reused for both buttons' shapes and border shapes.
                    RoundedCornerShape tabCount = k0.g_2.b(availableProviders.xl);
                    w1.n_2 modifier = w1.n_2.b;
                    // The clip shape and surface colour are applied to the base modifier before
                    // the outer box's measure policy is built.
                    Modifier background = x.m_2.g(a2.j_2.b(modifier, tabCount), UiUtils.colors(composer).surface, d2.i0_2.b);
                    u2.u0_2 layout = d0.q_2.d(w1.b_2.a, false);
                    int requiredBitrate = Long.hashCode(compose2.T);
                    CompositionLocalMap hasLinkTitle = compose2.l();
                    Modifier pressed = w1.a_2.c(composer, background);
                    w2.j_2.b.getClass();
                    w2.h_2 bodyTextStyle = w2.i_2.b;
                    // The sequence h0, then k or r0 depending on S, then the F and y calls with
                    // the w2.i_2 keys, repeats for each of the four nested layouts in this case,
                    // always in the same order.
                    compose2.h0();
                    if (compose2.S) {
                        compose2.k(bodyTextStyle);
                    } else {
                        compose2.r0();
                    }
                    w2.g_2 setScale = w2.i_2.f;
                    g1.h_2.F(composer, layout, setScale);
                    w2.g_2 titleStyle = w2.i_2.e;
                    g1.h_2.F(composer, hasLinkTitle, titleStyle);
                    w2.g_2 subtitleStyle = w2.i_2.g;
                    g1.h_2.F(composer, requiredBitrate, subtitleStyle);
                    w2.d_2 scaleModifier = w2.i_2.h;
                    g1.h_2.y(composer, scaleModifier);
                    w2.g_2 setFontSize = w2.i_2.d;
                    g1.h_2.F(composer, pressed, setFontSize);
                    // The value 520 is applied to the base modifier, which is then passed with the
                    // xl spacing to d0.b_2.u to form the column's modifier.
                    Modifier paneInset = androidx.compose.foundation.layout.b_2.q(modifier, 520);
                    app.theme.SpacingTokens hasSelectedDelta = app.theme.LayoutTokenDefaults.tokens;
                    // xl pads the column and separates the body from the buttons. xxs is the
                    // border stroke width of both buttons. lg serves as both the gap under the
                    // title and the spacing between the buttons.
                    float deltaLabel = hasSelectedDelta.xl;
                    float labelValuePadding = hasSelectedDelta.xxs;
                    float bodyVerticalPadding = hasSelectedDelta.lg;
                    Modifier paneContent = d0.b_2.u(paneInset, deltaLabel);
                    d0.a0 body = d0.y_2.a(d0.i_2.c, w1.b_2.n, composer, 48);
                    int maxRes = Long.hashCode(compose2.T);
                    CompositionLocalMap tabIndex = compose2.l();
                    Modifier focusRequester = w1.a_2.c(composer, paneContent);
                    compose2.h0();
                    if (compose2.S) {
                        compose2.k(bodyTextStyle);
                    } else {
                        compose2.r0();
                    }
                    g1.h_2.F(composer, body, setScale);
                    g1.h_2.F(composer, tabIndex, titleStyle);
                    ComposeHelpers.applyCompositeKeyHash(maxRes, composer, subtitleStyle, composer, scaleModifier);
                    g1.h_2.F(composer, focusRequester, setFontSize);
                    // The title comes from the p2p_consent_title resource and is drawn with field
                    // f of the y5.i2_2 read from j2_2.a.
                    String aspectRatioOptions = a.a_2.T(com.sysalin.tv.R.string.p2p_consent_title, composer);
                    c3_2 parentScale = j2_2.a;
                    g1.k0_2 titleSurface = (g1.k0_2) composer;
                    h3.s0_2 maxAudioItems = ((y5.i2_2) titleSurface.j(parentScale)).f;
                    y5.h2_2.b(aspectRatioOptions, null, UiUtils.colors(composer).textPrimary, 0L, null, null, 0L, new s3.k(3), 0L, 0, false, 0, 0, null, maxAudioItems, composer, 0, 0, 65018);
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, bodyVerticalPadding));
                    // The same k2_2 object goes into both the body modifier and the
                    // KeyEventHandler, so both act on one shared object.
                    k2_2 selectedAudioLanguage = x.m_2.r(composer);
                    // The CoroutineScope is created only when R returns g1.m_2.a and is then
                    // stored with o0, so later passes hand the same scope to the KeyEventHandler.
                    Object source = compose2.R();
                    g1.d_2 fillMaxWidth = g1.m_2.a;
                    if (source == fillMaxWidth) {
                        source = g1.e0_2.i(EmptyCoroutineContext.INSTANCE, composer);
                        compose2.o0(source);
                    }
                    CoroutineScope resolveStreamingProviderName = (CoroutineScope) source;
                    Modifier scale = androidx.compose.foundation.layout.b_2.f(modifier, 1.0F);
                    if (!(1.0F > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero");
                    }
                    Modifier horizontalPadding = x.m_2.s(scale.d(new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), false)), selectedAudioLanguage, true);
                    // The single | makes both f and h run every time. The handler is rebuilt when
                    // either reports true or when nothing has been stored yet.
                    boolean childPad = compose2.f(selectedAudioLanguage) | compose2.h(resolveStreamingProviderName);
                    Object childSpacing = compose2.R();
                    if (childPad || childSpacing == fillMaxWidth) {
                        childSpacing = new KeyEventHandler(selectedAudioLanguage, resolveStreamingProviderName, 0);
                        compose2.o0(childSpacing);
                    }
                    Modifier fadeLeft = x.m_2.o(o2.d_2.e(horizontalPadding, (Function1) childSpacing), false, null, 3);
                    // The MultiActionLambda captures the body text, so it is rebuilt whenever f
                    // reports that the text changed.
                    boolean faded = compose2.f(context);
                    Object fadeRight = compose2.R();
                    if (faded || fadeRight == fillMaxWidth) {
                        fadeRight = new MultiActionLambda(context, 27);
                        compose2.o0(fadeRight);
                    }
                    Modifier fadeContainer = e3.s_2.b(fadeLeft, true, (Function1) fadeRight);
                    u2.u0_2 body2 = d0.q_2.d(w1.b_2.a, false);
                    int maxValue = Long.hashCode(compose2.T);
                    CompositionLocalMap topPad = compose2.l();
                    Modifier valueColor = w1.a_2.c(composer, fadeContainer);
                    compose2.h0();
                    if (compose2.S) {
                        compose2.k(bodyTextStyle);
                    } else {
                        compose2.r0();
                    }
                    g1.h_2.F(composer, body2, setScale);
                    g1.h_2.F(composer, topPad, titleStyle);
                    ComposeHelpers.applyCompositeKeyHash(maxValue, composer, subtitleStyle, composer, scaleModifier);
                    g1.h_2.F(composer, valueColor, setFontSize);
                    // The body style copies field k of the same y5.i2_2 and changes only the text
                    // direction, which is computed from the body string itself.
                    h3.s0_2 languageOptions = h3.s0_2.a(((y5.i2_2) titleSurface.j(parentScale)).k, 0L, 0L, null, null, 0L, 0L, null, 0, app.util2.CommonHelpersKt.textDirection(context), 0L, null, null, 16711679);
                    long titleColor = UiUtils.colors(composer).textSecondary;
                    // Only the end padding is set, to the xs spacing; the final 11 is passed as
                    // is.
                    Modifier labelPadding = d0.b_2.y(modifier, 0.0F, 0.0F, hasSelectedDelta.xs, 0.0F, 11);
                    y5.h2_2.b(context, labelPadding, titleColor, 0L, null, null, 0L, new s3.k(5), 0L, 0, false, 0, 0, null, languageOptions, composer, 0, 0, 65016);
                    // This p(true) follows the body text's block, and g.e_2.w later receives three
                    // true flags; together they match the four blocks opened here, so keep them in
                    // step when adding or removing a layout.
                    compose2.p(true);
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, hasSelectedDelta.xl));
                    Arrangement.HorizontalOrVertical actionEndPadding = d0.i_2.g(bodyVerticalPadding);
                    Modifier languageColumns = androidx.compose.foundation.layout.b_2.f(modifier, 1.0F);
                    d0.x1_2 subtitleScale = d0.v1_2.a(actionEndPadding, w1.b_2.j, composer, 0);
                    int subtitleRes = Long.hashCode(compose2.T);
                    CompositionLocalMap portraitSpacing = compose2.l();
                    Modifier landscapeSpacing = w1.a_2.c(composer, languageColumns);
                    compose2.h0();
                    if (compose2.S) {
                        compose2.k(bodyTextStyle);
                    } else {
                        compose2.r0();
                    }
                    g1.h_2.F(composer, subtitleScale, setScale);
                    g1.h_2.F(composer, portraitSpacing, titleStyle);
                    ComposeHelpers.applyCompositeKeyHash(subtitleRes, composer, subtitleStyle, composer, scaleModifier);
                    g1.h_2.F(composer, landscapeSpacing, setFontSize);
                    if (!(1.0F > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero");
                    }
                    // The first button takes weight 1 of the row and is tied through b2.d_2.d to
                    // the FocusRequester from firstArg.
                    Modifier audioColumnFocus = b2.d_2.d(new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true), font);
                    RoundedCornerShape defaultButtonShape = y5.m_2.a;
                    // The first button passes backgroundCard for both colour slots, whereas the
                    // second button passes focusBackground as its second colour.
                    y5.l_2 onAccent = y5.m_2.b(UiUtils.colors(composer).backgroundCard, UiUtils.colors(composer).backgroundCard, composer, 0, 58);
                    y5.k updateAudioLanguage = y5.m_2.a(null, new y5.c_2(UiUtils.borders(composer).stroke(labelValuePadding, 1.0F), k0.g_2.b(linkTitle), 2), composer, 5);
                    // Runs function when pressed and draws the fixed acceptButtonContent.
                    y5.h1_2.c(videoAspectRatio, audioColumnFocus, null, y5.m_2.e(k0.g_2.b(linkTitle), 6), onAccent, y5.m_2.d(1.05F, 5), updateAudioLanguage, null, null, app.ui2.ComposableSingletons3.acceptButtonContent, composer, 805306368, 388);
                    // A Boolean MutableState starting at false is created once. It is shared by
                    // the SetterLambda given to b2.d_2.i and by the ComposeContentLambda2 that
                    // draws the second button's content.
                    Object selected = compose2.R();
                    if (selected == fillMaxWidth) {
                        selected = g1.h_2.s(Boolean.FALSE);
                        compose2.o0(selected);
                    }
                    MutableState autoMinSeeders = (MutableState) selected;
                    if (!(1.0F > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero");
                    }
                    d0.c1_2 audioColumnFocusChanged = new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true);
                    Object bestMemory = compose2.R();
                    if (bestMemory == fillMaxWidth) {
                        bestMemory = new SetterLambda(18, autoMinSeeders);
                        compose2.o0(bestMemory);
                    }
                    Modifier audioColumnStart = b2.d_2.i(audioColumnFocusChanged, (Function1) bestMemory);
                    y5.l_2 onSecondary = y5.m_2.b(UiUtils.colors(composer).backgroundCard, UiUtils.colors(composer).focusBackground, composer, 0, 58);
                    y5.k onSecondaryContainer = y5.m_2.a(null, new y5.c_2(UiUtils.borders(composer).stroke(labelValuePadding, 1.0F), k0.g_2.b(linkTitle), 2), composer, 5);
                    // The second button runs thirdArg, and its content lambda is wrapped by
                    // q1.y_2.d with a fixed key.
                    y5.h1_2.c(index, audioColumnStart, null, y5.m_2.e(k0.g_2.b(linkTitle), 6), onSecondary, y5.m_2.d(1.05F, 5), onSecondaryContainer, null, null, q1.y_2.d(-1568122534, new ComposeContentLambda2(16, autoMinSeeders), composer), composer, 805306368, 388);
                    g.e_2.w(compose2, true, true, true);
                } else {
                    compose2.X();
                }
                return Unit.INSTANCE;
            }

            // Draws the content lambda inside a box whose modifier comes from a LayoutStateLambda,
            // then hands a StateUpdateAction to thirdArg's b method. Both lambdas capture the
            // MutableState from secondArg.
            case 8: {
                Modifier innerPadding = (Modifier) this.firstArg;
                MutableState expanded2 = (MutableState) this.secondArg;
                q1.t_2 content = (q1.t_2) this.function;
                s0.c_2 stateLabelColor = (s0.c_2) this.thirdArg;
                Composer composer = (Composer) p1;
                int languageIcon = (Integer) p2;
                // Uses the same low-bit test as case 7: only values whose low two bits equal 2
                // make this false.
                boolean captionMaxWidth = (languageIcon & 3) != 2;
                int flashTint = languageIcon & 1;
                g1.k0_2 restText = (g1.k0_2) composer;
                if (restText.U(flashTint, captionMaxWidth)) {
                    // The LayoutStateLambda is created only when R returns g1.m_2.a and is stored
                    // with o0, so later passes reuse it.
                    Object formattedStats = restText.R();
                    if (formattedStats == g1.m_2.a) {
                        formattedStats = new app.layout.LayoutStateLambda(2, expanded2);
                        restText.o0(formattedStats);
                    }
                    Modifier size = u2.d0_2.l(innerPadding, (Function1) formattedStats);
                    // Unlike the boxes in case 7, this measure policy is built with true as its
                    // second argument.
                    u2.u0_2 measurePolicy = d0.q_2.d(w1.b_2.a, true);
                    int compositeKeyHash = Long.hashCode(restText.T);
                    CompositionLocalMap localMap = restText.l();
                    Modifier materialized = w1.a_2.c(composer, size);
                    w2.j_2.b.getClass();
                    w2.h_2 constructor = w2.i_2.b;
                    restText.h0();
                    if (restText.S) {
                        restText.k(constructor);
                    } else {
                        restText.r0();
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f);
                    g1.h_2.F(composer, localMap, w2.i_2.e);
                    g1.h_2.F(composer, compositeKeyHash, w2.i_2.g);
                    g1.h_2.y(composer, w2.i_2.h);
                    g1.h_2.F(composer, materialized, w2.i_2.d);
                    // Invoked after the box's F calls, so the content is emitted inside that box,
                    // with 0 as its Integer argument.
                    content.invoke(composer, Integer.valueOf(0));
                    Object onDismiss = restText.R();
                    // The StateUpdateAction follows the same create-once pattern and captures the
                    // same expanded2 state as the LayoutStateLambda.
                    if (onDismiss == g1.m_2.a) {
                        onDismiss = new app.ui.dialog.StateUpdateAction(8, expanded2);
                        restText.o0(onDismiss);
                    }
                    // Runs after content and before p(true), so whatever thirdArg draws is emitted
                    // inside the same box.
                    stateLabelColor.b((Function0) onDismiss, composer, 6);
                    restText.p(true);
                } else {
                    restText.X();
                }
                return Unit.INSTANCE;
            }

            case 9: {
                String fast = (String) this.secondArg;
                Function0 stable = (Function0) this.firstArg;
                FocusRequester value = (FocusRequester) this.thirdArg;
                Function1 animationDScale = (Function1) this.function;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // CatalogNameField receives secondArg first, then firstArg, thirdArg and function,
                // matching the case-9 constructor's layout.
                app.catalog.CatalogComposables.CatalogNameField(fast, stable, value, animationDScale, composer, g1.h_2.J(385));
                return Unit.INSTANCE;
            }

            case 10: {
                app.catalog.CatalogOrderItem applyTmdbHero = (app.catalog.CatalogOrderItem) this.firstArg;
                Function0 resolveHeroUrl = (Function0) this.secondArg;
                Function0 state = (Function0) this.function;
                Function0 makeAppliedHeroId = (Function0) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // All three callbacks are Function0 values, taken from secondArg, function and
                // thirdArg in that order.
                app.catalog.CatalogComposables.CatalogOrderRow(applyTmdbHero, resolveHeroUrl, state, makeAppliedHeroId, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }

            case 11: {
                List onAction = (List) this.firstArg;
                List uiState = (List) this.secondArg;
                Function1 uiActions = (Function1) this.function;
                Function0 colorSource = (Function0) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Both firstArg and secondArg must be Lists, and the two callbacks are a Function1
                // followed by a Function0.
                app.ui.collections.CollectionItemComposables.CollectionItems(onAction, uiState, uiActions, colorSource, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }

            case 12: {
                TraktCommentReview review = (TraktCommentReview) this.firstArg;
                RoundedCornerShape base = (RoundedCornerShape) this.secondArg;
                Function0 animate = (Function0) this.function;
                Modifier trackedToastOff = (Modifier) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // secondArg must hold the RoundedCornerShape that the card receives, and thirdArg
                // its Modifier.
                app.trakt.TraktCommentComposables.CommentReviewCard(review, base, animate, trackedToastOff, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }

            // caseIndex 13 and any unlisted value land here, so an unexpected index either renders
            // a WelveLixItemRow or fails on the casts.
            default: {
                app.welvelix.WelveLixItem ux = (app.welvelix.WelveLixItem) this.firstArg;
                String viewModel = (String) this.secondArg;
                Function1 onNavigateToDetail3 = (Function1) this.function;
                Function0 debounceNavigate = (Function0) this.thirdArg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int isNearEnd = g1.h_2.J(3073);
                app.library.ComposerLogger.WelveLixItemRow(ux, viewModel, onNavigateToDetail3, debounceNavigate, composer, isNearEnd);
                return Unit.INSTANCE;
            }
        }
    }
}
