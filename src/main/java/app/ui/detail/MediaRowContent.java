/*
 * Builds one media detail row inside a composition. The row is a full-width box holding the
 * background, an optional addon logo, a gradient layer, and a padded row with a weighted text
 * column and a column of action buttons. All inputs are captured at construction and read on each
 * invoke. compact switches the background, drops the gradient, and removes scrolling, focus and
 * key handling from the text column. Key handlers, focus properties and drawers are cached in
 * composer slots with R and o0, and rebuilt only when the inputs they capture change. Layout nodes
 * are opened with h0 and closed with p(true) in strict nesting, and each if/else opens its own
 * keyed group closed with p(false).
 */
package app.ui.detail;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.b_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Brush;

import di.DpadKeyHandler;
import app.di.StateSetter;
import app.dialogs.ComposeSwitchLambda;
import app.discover.DiscoverKeyHandler;
import images.AddonLogo;
import nodes.NodeUpdates;
import app.platform.PlatformFactory;
import app.player.FocusPropertiesLambda;
import app.settings.AppUtils;
import settings.ComposeHelpers;
import slideshow.SlideshowContent;
import app.theme.ColorScheme;
import app.theme.ColorsLocal;
import app.theme.LayoutTokenDefaults;
import theme.SpacingTokens;
import app.net.tls.SwitchFunction;
import app.ui2.CardGradientDrawer;
import app.ui2.SemanticsConfigAction;
import app.util2.CommonHelpersKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class MediaRowContent implements Function2 {
    public final Function0 onBack;
    /**
     * Selects the lighter layout. It is checked at the background, gradient, text column, column
     * arrangement, title, description, the buttons' key handler and each button's focus modifier.
     */
    public final boolean compact;
    public final Brush backgroundBrush;
    public final MutableState keyState;
    public final AddonLogo addonLogo;
    /**
     * Captured by the gradient drawer, the title and button focus properties and both key
     * handlers. Each of these is rebuilt when active changes.
     */
    public final boolean active;
    public final float horizontalPadding;
    public final float verticalPadding;
    public final float rowSpacing;
    public final long gradientColor;
    /**
     * Scrolls the non-compact text column and is also handed to that column's key handler together
     * with scope.
     */
    public final x.k2_2 scrollState;
    /**
     * Attached to the non-compact text column and given to each non-compact button's focus
     * properties. The text column's focus properties in turn receive buttonFocusRequester, so each
     * side holds the other side's requester.
     */
    public final FocusRequester titleFocusRequester;
    public final String title;
    public final Function1 onAction;
    public final boolean scrollEnabled;
    public final CoroutineScope scope;
    public final float buttonWidth;
    public final FocusRequester buttonFocusRequester;
    public final MutableState titleFocusState;
    public final h3.s0_2 titleStyle;
    public final String description;
    public final h3.s0_2 descriptionStyle;
    public final String label;
    public final String metaText;
    /**
     * Each element must be an EpisodeOverlayAction, since the button loop casts it.
     */
    public final List actions;
    /**
     * Compared with each action's position in the loop. When no position matches, no button gets
     * buttonFocusRequester.
     */
    public final int selectedIndex;

    public MediaRowContent(Function0 onBack, boolean compact, Brush backgroundBrush, MutableState keyState, AddonLogo addonLogo, boolean active,
                           float horizontalPadding, float verticalPadding, float rowSpacing, long gradientColor, x.k2_2 scrollState,
                           FocusRequester titleFocusRequester, String title, Function1 onAction, boolean scrollEnabled, CoroutineScope scope,
                           float buttonWidth, FocusRequester buttonFocusRequester, MutableState titleFocusState, h3.s0_2 titleStyle,
                           String description, h3.s0_2 descriptionStyle, String label, String metaText, List actions,
                           int selectedIndex) {
        this.onBack = onBack;
        this.compact = compact;
        this.backgroundBrush = backgroundBrush;
        this.keyState = keyState;
        this.addonLogo = addonLogo;
        this.active = active;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.rowSpacing = rowSpacing;
        this.gradientColor = gradientColor;
        this.scrollState = scrollState;
        this.titleFocusRequester = titleFocusRequester;
        this.title = title;
        this.onAction = onAction;
        this.scrollEnabled = scrollEnabled;
        this.scope = scope;
        this.buttonWidth = buttonWidth;
        this.buttonFocusRequester = buttonFocusRequester;
        this.titleFocusState = titleFocusState;
        this.titleStyle = titleStyle;
        this.description = description;
        this.descriptionStyle = descriptionStyle;
        this.label = label;
        this.metaText = metaText;
        this.actions = actions;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = (Integer) obj2;
        // changed is false when the low two bits equal 2, for example flags 2 or 6, and true for
        // any other pair, such as 3. U combines it with bit 0 to decide between running the body
        // and skipping it with X below.
        boolean changed = (i & 3) != 2;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        w2.l2_2 context = composerImpl.a;
        if (composerImpl.U(i & 1, changed)) {
            SlideshowContent.render(this.onBack, composer, 0);

            // Outer box with the background
            w1.n_2 modifier = w1.n_2.b;
            // Compact mode paints backgroundBrush through x.m_2.f. The full layout ignores the
            // brush and passes a constant to x.m_2.g instead.
            Modifier fillWidth = b_2.d(modifier, 1.0F);
            Modifier backgroundModifier = fillWidth.d(this.compact
                    ? x.m_2.f(modifier, this.backgroundBrush, null, 6)
                    : x.m_2.g(modifier, d2.i0_2.e(4278519045L), d2.i0_2.b));
            // This is the cached-slot pattern used throughout. R returns the stored object, and
            // only when that is the empty marker is a new one built and saved with o0. This
            // handler captures only keyState, so it is built once and reused on later
            // recompositions.
            Object rootKeyHandler = composerImpl.R();
            g1.d_2 emptyMarker = g1.m_2.a;
            if (rootKeyHandler == emptyMarker) {
                rootKeyHandler = new DiscoverKeyHandler(5, this.keyState);
                composerImpl.o0(rootKeyHandler);
            }
            Modifier boxModifier = o2.d_2.e(backgroundModifier, (Function1) rootKeyHandler);

            u2.u0_2 boxPolicy = d0.q_2.d(w1.b_2.a, false);
            // The compound hash, local map and materialized modifier are read before the node is
            // started, then written into it below.
            int compoundHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap compositionLocalMap = composerImpl.l();
            Modifier boxNodeModifier = w1.a_2.c(composer, boxModifier);
            w2.h_2 setter = w2.i_2.b;
            // h0 starts the node. While S is true, k creates it from the setter factory; otherwise
            // r0 reuses the existing node. Every later layout node repeats these steps.
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(setter);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setter2 = w2.i_2.f;
            // Node updates run in a fixed order: measure policy, composition locals, compound
            // hash, the y update, then the modifier. The later rows and columns follow the same
            // order, with applyKeyHash covering the hash and y steps.
            g1.h_2.F(composer, boxPolicy, setter2);
            w2.g_2 setter3 = w2.i_2.e;
            g1.h_2.F(composer, compositionLocalMap, setter3);
            w2.g_2 setter4 = w2.i_2.g;
            g1.h_2.F(composer, Integer.valueOf(compoundHash), setter4);
            w2.d_2 setter5 = w2.i_2.h;
            g1.h_2.y(composer, setter5);
            w2.g_2 setter6 = w2.i_2.d;
            g1.h_2.F(composer, boxNodeModifier, setter6);

            // A null addonLogo still opens and closes a group, but under a different key, so the
            // two cases never share a group.
            if (this.addonLogo != null) {
                composerImpl.d0(858884800);
                AddonLogo addonLogo = this.addonLogo;
                Modifier logoModifier = b_2.d(modifier, 1.0F);
                Object logoLayer = composerImpl.R();
                if (logoLayer == emptyMarker) {
                    // The layer lambda captures no inputs, so it is cached once.
                    logoLayer = new SwitchFunction(14);
                    composerImpl.o0(logoLayer);
                }
                AppUtils.DisplayImage(addonLogo, null, d2.i0_2.q(logoModifier, (Function1) logoLayer), w1.b_2.e, u2.l_2.a, 0.0F, composer, 1769904, 1432);
                composerImpl.p(false);
            } else {
                composerImpl.d0(859336904);
                composerImpl.p(false);
            }

            // The gradient layer is drawn only in the full layout. Compact mode opens an empty
            // group instead.
            if (this.compact) {
                composerImpl.d0(860952872);
                composerImpl.p(false);
            } else {
                composerImpl.d0(859417194);
                Modifier gradientModifier = b_2.d(modifier, 1.0F);
                Object gradientLayer = composerImpl.R();
                if (gradientLayer == emptyMarker) {
                    gradientLayer = new SwitchFunction(15);
                    composerImpl.o0(gradientLayer);
                }
                Modifier layeredModifier = d2.i0_2.q(gradientModifier, (Function1) gradientLayer);
                // The drawer is rebuilt whenever active or gradientColor changes. The checks are
                // joined with | so both comparisons store their values.
                boolean activeChanged = composerImpl.g(this.active) | composerImpl.f(Long.valueOf(this.gradientColor));
                Object gradientDrawer = composerImpl.R();
                // A cached drawer is reused only when neither active nor gradientColor changed and
                // the slot is already filled.
                if (activeChanged || gradientDrawer == emptyMarker) {
                    gradientDrawer = new CardGradientDrawer(this.gradientColor, this.active);
                    composerImpl.o0(gradientDrawer);
                }
                Modifier drawModifier = a2.j_2.e(layeredModifier, (Function1) gradientDrawer);
                // Emits the gradient-painted element using the layered modifier built above.
                d0.q_2.a(drawModifier, composer, 0);
                composerImpl.p(false);
            }

            // Row holding the text column and the buttons column
            Modifier paddedModifier = d0.b_2.v(b_2.d(modifier, 1.0F), this.horizontalPadding, this.verticalPadding);
            Arrangement.HorizontalOrVertical rowArrangement = d0.i_2.g(this.rowSpacing);
            Alignment.Vertical verticalAlignment = w1.b_2.k;
            // The row spaces its children by rowSpacing and uses the same vertical alignment as
            // the header and meta rows.
            d0.x1_2 rowPolicy = d0.v1_2.a(rowArrangement, verticalAlignment, composer, 48);
            int rowHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap rowLocals = composerImpl.l();
            Modifier rowModifier = w1.a_2.c(composer, paddedModifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(setter);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, rowPolicy, setter2);
            g1.h_2.F(composer, rowLocals, setter3);
            NodeUpdates.applyKeyHash(rowHash, composer, setter4, composer, setter5);
            g1.h_2.F(composer, rowModifier, setter6);

            if (!(1.0F > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero");
            }

            // Weight 1.0 with fill true. coerceAtMost against Float.MAX_VALUE leaves 1.0
            // unchanged.
            Modifier weightModifier = new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true);
            Modifier textColumnModifier;
            if (this.compact) {
                composerImpl.d0(2056727911);
                composerImpl.p(false);
                // The compact text column gets only a padding modifier, with no scroll, focus,
                // semantics or key handler.
                textColumnModifier = d0.b_2.y(modifier, 0.0F, 0.0F, 24, 0.0F, 11);
            } else {
                composerImpl.d0(2056912764);
                Modifier fillHeight = b_2.c(modifier, 1.0F);
                // In the full layout, the column fills the height, gets scrollState through
                // x.m_2.s, and then gets titleFocusRequester. The following modifiers are chained
                // in that order after it.
                Modifier requestedModifier = b2.d_2.d(x.m_2.s(fillHeight, this.scrollState, true), this.titleFocusRequester);
                boolean activeChanged = composerImpl.g(this.active);
                Object focusProperties = composerImpl.R();
                if (activeChanged || focusProperties == emptyMarker) {
                    // Receives buttonFocusRequester and is rebuilt only when active changes.
                    focusProperties = new FocusPropertiesLambda(this.active, this.buttonFocusRequester, 6);
                    composerImpl.o0(focusProperties);
                }
                Modifier focusableModifier = x.m_2.o(b2.d_2.b(requestedModifier, (Function1) focusProperties), false, null, 3);
                Object focusChanged = composerImpl.R();
                if (focusChanged == emptyMarker) {
                    // Built from titleFocusState alone, so it is cached once.
                    focusChanged = new StateSetter(22, this.titleFocusState);
                    composerImpl.o0(focusChanged);
                }
                Modifier trackedModifier = b2.d_2.i(focusableModifier, (Function1) focusChanged);
                boolean titleChanged = composerImpl.f(this.title);
                Object semantics = composerImpl.R();
                if (titleChanged || semantics == emptyMarker) {
                    // Rebuilt when title changes, so the cached object never holds an earlier
                    // title.
                    semantics = new SemanticsConfigAction(this.title, 10);
                    composerImpl.o0(semantics);
                }
                Modifier semanticsModifier = e3.s_2.b(trackedModifier, false, (Function1) semantics);
                // All five inputs the key handler captures are compared, and a change in any of
                // them rebuilds it.
                boolean handlerChanged = composerImpl.g(this.active) | composerImpl.f(this.onAction) | composerImpl.g(this.scrollEnabled) | composerImpl.f(this.scrollState) | composerImpl.h(this.scope);
                Object keyHandler = composerImpl.R();
                if (handlerChanged || keyHandler == emptyMarker) {
                    keyHandler = new DpadKeyHandler(this.active, this.onAction, this.scrollEnabled, this.scrollState, this.scope);
                    composerImpl.o0(keyHandler);
                }
                textColumnModifier = o2.d_2.e(semanticsModifier, (Function1) keyHandler);
                composerImpl.p(false);
            }
            // The weight comes first in the chain, so it applies whichever branch built
            // textColumnModifier.
            Modifier columnModifier = weightModifier.d(textColumnModifier);

            Arrangement.HorizontalOrVertical columnArrangement;
            if (this.compact) {
                // Compact mode uses a plain sectionSpacing arrangement. The full layout builds one
                // from the same spacing, with PlatformFactory(13) as its extra argument.
                columnArrangement = d0.i_2.g(LayoutTokenDefaults.tokens.sectionSpacing);
            } else {
                columnArrangement = new Arrangement.HorizontalOrVertical(LayoutTokenDefaults.tokens.sectionSpacing, false, new PlatformFactory(13));
            }
            Alignment.Horizontal horizontalAlignment = w1.b_2.m;
            d0.a0 columnPolicy = d0.y_2.a(columnArrangement, horizontalAlignment, composer, 0);
            int columnHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap columnLocals = composerImpl.l();
            Modifier columnNodeModifier = w1.a_2.c(composer, columnModifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(setter);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, columnPolicy, setter2);
            g1.h_2.F(composer, columnLocals, setter3);
            NodeUpdates.applyKeyHash(columnHash, composer, setter4, composer, setter5);
            g1.h_2.F(composer, columnNodeModifier, setter6);

            // Header row: label and optional meta text
            SpacingTokens tokens = LayoutTokenDefaults.tokens;
            // The header row sits inside the text column and is spaced by headerSpacing.
            d0.x1_2 headerPolicy = d0.v1_2.a(d0.i_2.g(tokens.headerSpacing), verticalAlignment, composer, 48);
            int headerHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap headerLocals = composerImpl.l();
            Modifier headerModifier = w1.a_2.c(composer, modifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(setter);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, headerPolicy, setter2);
            g1.h_2.F(composer, headerLocals, setter3);
            NodeUpdates.applyKeyHash(headerHash, composer, setter4, composer, setter5);
            g1.h_2.F(composer, headerModifier, setter6);

            g1.c3_2 typographyLocal = y5.j2_2.a;
            // The label style is a copy of typography style h with one field replaced by l3.s_2.i.
            // The label is coloured with the theme's secondaryTextColor.
            h3.s0_2 labelStyle = h3.s0_2.a(((y5.i2_2) composerImpl.j(typographyLocal)).h, 0L, 0L, l3.s_2.i, null, 0L, 0L, null, 0, 0, 0L, null, null, 16777211);
            long labelColor = ((ColorScheme) composerImpl.j(ColorsLocal.colors)).secondaryTextColor;
            y5.h2_2.b(this.label, null, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65530);

            String metaText = this.metaText;
            // A null metaText skips the meta row, but an empty string still builds it.
            if (metaText == null) {
                composerImpl.d0(936392652);
                composerImpl.p(false);
            } else {
                composerImpl.d0(936392653);
                d0.x1_2 metaPolicy = d0.v1_2.a(d0.i_2.g(tokens.metaSpacing), verticalAlignment, composer, 48);
                int metaHash = Long.hashCode(composerImpl.T);
                CompositionLocalMap metaLocals = composerImpl.l();
                Modifier metaModifier = w1.a_2.c(composer, modifier);
                composerImpl.h0();
                if (composerImpl.S) {
                    composerImpl.k(setter);
                } else {
                    composerImpl.r0();
                }
                g1.h_2.F(composer, metaPolicy, setter2);
                g1.h_2.F(composer, metaLocals, setter3);
                NodeUpdates.applyKeyHash(metaHash, composer, setter4, composer, setter5);
                g1.h_2.F(composer, metaModifier, setter6);
                Modifier glyphModifier = b_2.n(modifier, 30);
                h3.s0_2 glyphStyle = ((y5.i2_2) composerImpl.j(typographyLocal)).h;
                long metaColor = d2.z_2.d;
                // The glyph and the meta text share the colour d2.z_2.b(metaColor, 0.72F).
                ComposeHelpers.StyledGlyph(glyphModifier, glyphStyle, d2.z_2.b(metaColor, 0.72F), null, composer, 390);
                h3.s0_2 metaStyle = ((y5.i2_2) composerImpl.j(typographyLocal)).h;
                y5.h2_2.b(metaText, null, d2.z_2.b(metaColor, 0.72F), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, metaStyle, composer, 384, 0, 65530);
                // Closes the meta row node, then the non-null group.
                composerImpl.p(true);
                Unit unit = Unit.INSTANCE;
                composerImpl.p(false);
            }
            // Closes the header row node.
            composerImpl.p(true);

            String title = this.title;
            // The title's horizontal alignment follows the text direction detected from the title,
            // and it is recomputed on every invoke.
            w1.e_2 titleAlignment = CommonHelpersKt.horizontalAlignmentFor(CommonHelpersKt.detectDirection(title));
            d0.t0_2 alignModifier = new d0.t0_2(titleAlignment);

            h3.s0_2 titleTextStyle;
            if (this.compact) {
                composerImpl.d0(428795968);
                titleTextStyle = ((y5.i2_2) composerImpl.j(typographyLocal)).a;
                composerImpl.p(false);
            } else {
                composerImpl.d0(428796542);
                composerImpl.p(false);
                titleTextStyle = this.titleStyle;
            }

            long baseColor = d2.z_2.d;
            // In the slot where compact passes 3, the full layout passes Integer.MAX_VALUE. The
            // description call below uses 8 in the same position.
            y5.h2_2.b(title, alignModifier, baseColor, 0L, null, null, 0L, null, 0L, 2, false, this.compact ? 3 : Integer.MAX_VALUE, 0, null, titleTextStyle, composer, 384, 48, 55288);

            String description = this.description;
            // A blank description such as "" or "   " draws nothing, and only an empty group is
            // recorded.
            if (!StringsKt.isBlank(description)) {
                composerImpl.d0(408094747);

                h3.s0_2 baseStyle;
                if (this.compact) {
                    composerImpl.d0(408186786);
                    baseStyle = h3.s0_2.a(((y5.i2_2) composerImpl.j(typographyLocal)).e, 0L, 0L, l3.s_2.g, null, 0L, 0L, null, 0, 0, 0L, null, null, 16777211);
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(408329758);
                    composerImpl.p(false);
                    baseStyle = this.descriptionStyle;
                }

                // Whichever base style is chosen, its text direction is replaced with the one
                // detected from the description.
                h3.s0_2 directedStyle = h3.s0_2.a(baseStyle, 0L, 0L, null, null, 0L, 0L, null, 0, CommonHelpersKt.detectDirection(description), 0L, null, null, 16711679);
                // The description colour is derived from the title's base colour with the same
                // 0.72F factor used for the meta row.
                long descriptionColor = d2.z_2.b(baseColor, 0.72F);

                y5.h2_2.b(description, null, descriptionColor, 0L, null, null, 0L, null, 0L, 2, false, this.compact ? 8 : Integer.MAX_VALUE, 0, null, directedStyle, composer, 384, 48, 55290);

                composerImpl.p(false);
            } else {
                composerImpl.d0(408719118);
                composerImpl.p(false);
            }

            // Closes the text column node. The header row was already closed above.
            composerImpl.p(true);

            // Buttons column
            Modifier widthModifier = b_2.q(modifier, this.buttonWidth);
            // The buttons' key handler is rebuilt when onAction, active or compact changes.
            boolean actionsChanged = composerImpl.f(this.onAction) | composerImpl.g(this.active) | composerImpl.g(this.compact);
            Object actionsKeyHandler = composerImpl.R();
            if (actionsChanged || actionsKeyHandler == emptyMarker) {
                actionsKeyHandler = new ActionsKeyHandler(this.active, this.compact, this.onAction);
                composerImpl.o0(actionsKeyHandler);
            }
            Modifier buttonsModifier = x.m_2.m(o2.d_2.e(widthModifier, (Function1) actionsKeyHandler));
            d0.a0 buttonsPolicy = d0.y_2.a(d0.i_2.g(tokens.buttonSpacing), horizontalAlignment, composer, 0);
            int buttonsHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap buttonsLocals = composerImpl.l();
            Modifier buttonsNodeModifier = w1.a_2.c(composer, buttonsModifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(setter);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, buttonsPolicy, setter2);
            g1.h_2.F(composer, buttonsLocals, setter3);
            NodeUpdates.applyKeyHash(buttonsHash, composer, setter4, composer, setter5);
            g1.h_2.F(composer, buttonsNodeModifier, setter6);

            // One group wraps the whole loop and is closed after it with p(false).
            composerImpl.d0(-1794497439);
            int index = 0;
            for (Object item : this.actions) {
                int nextIndex = index + 1;
                // If the count ever wrapped index negative, throwIndexOverflow stops the loop.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // An element that is not an EpisodeOverlayAction throws ClassCastException here.
                EpisodeOverlayAction episodeOverlayAction = (EpisodeOverlayAction) item;

                Function0 onClick = episodeOverlayAction.onClick;
                boolean enabled = episodeOverlayAction.enabled;

                Modifier fillModifier = b_2.f(modifier, 1.0F);

                Modifier focusModifier;
                // Compact buttons get no focus properties. Each full-layout button gets properties
                // holding titleFocusRequester, which are rebuilt when active changes.
                if (this.compact) {
                    composerImpl.d0(522173651);
                    composerImpl.p(false);
                    focusModifier = modifier;
                } else {
                    composerImpl.d0(522278400);
                    boolean activeChanged = composerImpl.g(this.active);
                    Object buttonFocusProperties = composerImpl.R();
                    if (activeChanged || buttonFocusProperties == emptyMarker) {
                        buttonFocusProperties = new FocusPropertiesLambda(this.active, this.titleFocusRequester, 7);
                        composerImpl.o0(buttonFocusProperties);
                    }
                    focusModifier = b2.d_2.b(modifier, (Function1) buttonFocusProperties);
                    composerImpl.p(false);
                }

                Modifier combinedModifier = fillModifier.d(focusModifier);
                Modifier requesterModifier;
                // Only the action at selectedIndex gets buttonFocusRequester. With three actions
                // and selectedIndex 1, the second button gets it; with selectedIndex 5, none does.
                if (index == this.selectedIndex) {
                    requesterModifier = b2.d_2.d(modifier, this.buttonFocusRequester);
                } else {
                    requesterModifier = modifier;
                }
                Modifier buttonModifier = combinedModifier.d(requesterModifier);

                g1.c3_2 colorsLocal = ColorsLocal.colors;
                // Each button passes the action's onClick and enabled flag and takes its colours
                // from surfaceColor and onSurfaceColor. Its content is rendered through a
                // ComposeSwitchLambda built from the action.
                y5.h1_2.a(
                        onClick,
                        buttonModifier,
                        enabled,
                        null,
                        null,
                        y5.f_2.b(((ColorScheme) composerImpl.j(colorsLocal)).surfaceColor, ((ColorScheme) composerImpl.j(colorsLocal)).onSurfaceColor, 0L, 0L, 0L, 0L, composer, 252),
                        null,
                        null,
                        q1.y_2.d(-993689337, new ComposeSwitchLambda(episodeOverlayAction, 23), composer),
                        composer,
                        0,
                        384,
                        3956
                );
                index = nextIndex;
            }
            composerImpl.p(false);

            // Closes, in order, the buttons column, the row and the outer box nodes.
            composerImpl.p(true);
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            // When the body is not run, X skips past this lambda's group without emitting
            // anything.
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
