/*
 * Draws a shuffle-episode preview screen as a Compose content lambda. It installs a back handler
 * and effects, paints a full-size gradient background, and shows a top row with a back button and
 * the show name. Below that, a weighted row holds the episode card beside the episode details and
 * the play, resume and shuffle-again controls. All inputs arrive through the constructor, and
 * invoke rebuilds its stored callbacks only when the flags or functions they capture report a
 * change. isStarting goes into every ConditionalInvoker and drives the button label, while
 * onlyEpisode chooses between a shuffle-again button and a note string.
 */
package app.ui.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.actions.PressLayoutReference3;
import app.player.ConditionalInvoker;
import app.player.FocusPropertiesHandler2;
import app.player.KeyEventHandler;
import app.dispatch.PartyCoroutine;
import app.slideshow.BackHandler;
import app.core.ChannelSyncManager;
import app.theme.ColorScheme;
import app.theme.ColorsLocal;

import com.sysalin.tv.R;
import com.sysalin.tv.domain.model.Meta;
import com.sysalin.tv.domain.model.Video;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Holds one screen's inputs for invoke. The three Function0 fields are never called here directly;
 * each is wrapped in a ConditionalInvoker together with isStarting.
 */
public final class ShuffleEpisodeContent implements Function2 {
    public final boolean isStarting;
    public final Function0 onShuffleClick;
    public final boolean onlyEpisode;
    public final boolean isCompact;
    /**
     * Passed to the PartyCoroutine effect, and also used as playFocus for the play button and for
     * the back button's focus handler.
     */
    public final FocusRequester shape;
    /**
     * Read only by the KeyEventHandler attached to the background modifier.
     */
    public final MutableState watchedState;
    /**
     * Attached to the back button's modifier through b2.d_2.d, and used as backFocus by the focus
     * handlers on the play and shuffle-again buttons.
     */
    public final FocusRequester buttonShape;
    public final Meta meta;
    public final Video video;
    public final boolean isWatched;
    /**
     * Combined with isWatched: the card's third flag is true only when this is true and the
     * episode is not watched.
     */
    public final boolean markUnwatched;
    public final boolean includeWatched;
    /**
     * hasResume picks the resume label, and together with hasProgress it enables the secondary
     * resume action unless isStarting is true.
     */
    public final boolean hasResume;
    public final boolean hasProgress;
    public final MutableState resumeState;
    public final Function0 onPlay;
    public final Function0 onShuffleAgain;
    /**
     * Read once per invoke through h(), and the result is passed to playButton.
     */
    public final g1.o1_2 scrollState;

    /**
     * Parameters are positional: z becomes isStarting, z2 onlyEpisode, z3 isCompact, z4 isWatched,
     * z5 markUnwatched, z6 includeWatched, z7 hasResume and z8 hasProgress, while counterState
     * becomes scrollState.
     */
    public ShuffleEpisodeContent(boolean z, Function0 function0, boolean z2, boolean z3, FocusRequester focusRequester, MutableState mutableState, FocusRequester focusRequester2, Meta meta, Video video, boolean z4, boolean z5, boolean z6, boolean z7, boolean z8, MutableState mutableState2, Function0 function02, Function0 function03, g1.o1_2 counterState) {
        this.isStarting = z;
        this.onShuffleClick = function0;
        this.onlyEpisode = z2;
        this.isCompact = z3;
        this.shape = focusRequester;
        this.watchedState = mutableState;
        this.buttonShape = focusRequester2;
        this.meta = meta;
        this.video = video;
        this.isWatched = z4;
        this.markUnwatched = z5;
        this.includeWatched = z6;
        this.hasResume = z7;
        this.hasProgress = z8;
        this.resumeState = mutableState2;
        this.onPlay = function02;
        this.onShuffleAgain = function03;
        this.scrollState = counterState;
    }

    /**
     * The Composer must be a g1.k0_2 because it is cast to one. The whole screen is emitted only
     * when U accepts the two flags taken from the Integer argument; otherwise X is called and
     * nothing else runs.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // Example: intValue 2 gives changed false and forceFlag 0; intValue 3 gives changed true
        // and forceFlag 1; intValue 0 gives changed true and forceFlag 0.
        boolean changed = (intValue & 3) != 2;
        int forceFlag = intValue & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        w2.l2_2 applier = composerImpl.a;
        if (composerImpl.U(forceFlag, changed)) {
            boolean isStarting = this.isStarting;
            boolean boolChangedValue = composerImpl.g(isStarting);
            Function0 onShuffleClick = this.onShuffleClick;
            boolean boolChangedProperty = boolChangedValue | composerImpl.f(onShuffleClick);
            Object oRes$iv3 = composerImpl.R();
            g1.d_2 companion = g1.m_2.a;
            // Same pattern throughout this method: the object read from R is replaced by a new
            // one, stored through o0, only when a captured input reports a change through g or f,
            // or when R returns the g1.m_2.a sentinel. Otherwise the object read back is used as
            // is.
            if (boolChangedProperty || oRes$iv3 == companion) {
                oRes$iv3 = new ConditionalInvoker(isStarting, onShuffleClick, 12);
                composerImpl.o0(oRes$iv3);
            }
            // The back handler and the back button both reach onShuffleClick through
            // ConditionalInvoker with isStarting; the handler uses tag 12 and the button uses tag
            // 13.
            BackHandler.install((Function0) oRes$iv3, composer, 0);
            boolean onlyEpisode = this.onlyEpisode;
            // onlyEpisode, boxed, is the key passed to g1.e0_2.d together with the PartyCoroutine.
            // The coroutine object is built only when R returns the sentinel, so it keeps the
            // shape seen on that pass.
            Boolean effectKey = onlyEpisode;
            Object oRes$iv4 = composerImpl.R();
            FocusRequester shape = this.shape;
            if (oRes$iv4 == companion) {
                oRes$iv4 = new PartyCoroutine(17, shape, null);
                composerImpl.o0(oRes$iv4);
            }
            g1.e0_2.d(composer, effectKey, (Function2) oRes$iv4);
            // A Window is found only when the hosting View's parent is an x3.y_2; it is then read
            // from field l after a cast to x3.w_2. Any other parent leaves window null, and that
            // null still reaches u0.m_2.
            ViewParent parent = ((View) composerImpl.j(AndroidCompositionLocals_androidKt.f)).getParent();
            x3.y_2 windowProvider;
            if (parent instanceof x3.y_2) {
                windowProvider = (x3.y_2) parent;
            } else {
                windowProvider = null;
            }
            Window window;
            if (windowProvider != null) {
                window = ((x3.w_2) windowProvider).l;
            } else {
                window = null;
            }
            // The u0.m_2 object is rebuilt when h reports a different window, then handed to
            // g1.e0_2.h.
            boolean boolReadValue2 = composerImpl.h(window);
            Object oRes$iv5 = composerImpl.R();
            if (boolReadValue2 || oRes$iv5 == companion) {
                oRes$iv5 = new u0.m_2(window, 5);
                composerImpl.o0(oRes$iv5);
            }
            g1.e0_2.h((Function0) oRes$iv5, composer);
            w1.n_2 modifierCompanion = w1.n_2.b;
            // The background chain is built in order: fill with 1.0F, then x.m_2.f with a d2.m0_2
            // made from the three colors in listed order, then the key handler, then padding.
            Modifier modifierFill = androidx.compose.foundation.layout.b_2.d(modifierCompanion, 1.0F);
            d2.z_2[] gradientColors = new d2.z_2[3];
            long color1 = d2.i0_2.e(4278650631L);
            gradientColors[0] = new d2.z_2(color1);
            long color2 = d2.i0_2.e(4279242768L);
            gradientColors[1] = new d2.z_2(color2);
            long color3 = d2.i0_2.e(4279571733L);
            gradientColors[2] = new d2.z_2(color3);
            List colorList = CollectionsKt.listOf(gradientColors);
            Modifier modifierW = x.m_2.f(modifierFill, new d2.m0_2(0L, 9187343241974906880L, null, colorList), null, 6);
            boolean boolReadValue3 = composerImpl.g(isStarting);
            Object oRes$iv6 = composerImpl.R();
            // Rebuilt on the sentinel pass or when isStarting reports a change; the check lists
            // only isStarting.
            if (boolReadValue3 || oRes$iv6 == companion) {
                oRes$iv6 = new KeyEventHandler(isStarting, watchedState, 1);
                composerImpl.o0(oRes$iv6);
            }
            Modifier modifierD0 = o2.d_2.e(modifierW, (Function1) oRes$iv6);
            boolean isCompact = this.isCompact;
            // The padding pair is (40, 24) when compact and (64, 40) otherwise, in the argument
            // order of d0.b_2.v.
            Modifier modifierPadded = d0.b_2.v(modifierD0, isCompact ? (float) 40 : 64, isCompact ? (float) 24 : 40);
            // 24 is the spacing for both the outer column and the top row.
            float f4 = 24;
            Arrangement.HorizontalOrVertical arrangement3G = d0.i_2.g(f4);
            // Using an Alignment.Horizontal marks this as a column policy, start-aligned; the
            // policies built below with Alignment.Vertical are rows.
            Alignment.Horizontal startAlignment = w1.b_2.m;
            d0.a0 columnMeasurePolicyA = d0.y_2.a(arrangement3G, startAlignment, composer, 6);
            // Each layout below repeats the same sequence: hash composerImpl.T, call l(), pass the
            // modifier through w1.a_2.c, call h0, then call k(function02) when S is true or r0
            // otherwise. After that come the setters for measure policy, local scope, hash,
            // composite-key hash and modifier, in that order.
            int iL2 = Long.hashCode(composerImpl.T);
            CompositionLocalMap currentCompositionLocalScope = composerImpl.l();
            Modifier modifierD1 = w1.a_2.c(composer, modifierPadded);
            w2.j_2.b.getClass();
            w2.h_2 function02 = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(function02);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composer, columnMeasurePolicyA, setMeasurePolicy);
            w2.g_2 setLocalScope = w2.i_2.e;
            g1.h_2.F(composer, currentCompositionLocalScope, setLocalScope);
            Integer hashKey = iL2;
            w2.g_2 setHash = w2.i_2.g;
            g1.h_2.F(composer, hashKey, setHash);
            w2.d_2 setCompositeKeyHash = w2.i_2.h;
            g1.h_2.y(composer, setCompositeKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composer, modifierD1, setModifier);
            Arrangement.HorizontalOrVertical rowArrangement = d0.i_2.g(f4);
            Alignment.Vertical centerVertically = w1.b_2.k;
            d0.x1_2 rowMeasurePolicyA = d0.v1_2.a(rowArrangement, centerVertically, composer, 54);
            int iL3 = Long.hashCode(composerImpl.T);
            CompositionLocalMap currentCompositionLocalScope2 = composerImpl.l();
            Modifier modifierD2 = w1.a_2.c(composer, modifierCompanion);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(function02);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, rowMeasurePolicyA, setMeasurePolicy);
            g1.h_2.F(composer, currentCompositionLocalScope2, setLocalScope);
            // m9.a5_2.y stands in for the separate hash and composite-key-hash calls used for the
            // outer column, and it receives the same setHash and setCompositeKeyHash values.
            m9.a5_2.y(iL3, composer, setHash, composer, setCompositeKeyHash);
            g1.h_2.F(composer, modifierD2, setModifier);
            boolean z = composerImpl.g(isStarting) | composerImpl.f(onShuffleClick);
            Object oRes$iv7 = composerImpl.R();
            // Same inputs as the back handler's callback, but with tag 13.
            if (z || oRes$iv7 == companion) {
                oRes$iv7 = new ConditionalInvoker(isStarting, onShuffleClick, 13);
                composerImpl.o0(oRes$iv7);
            }
            Function0 function03 = (Function0) oRes$iv7;
            FocusRequester buttonShape = this.buttonShape;
            Modifier modifierD3 = b2.d_2.d(modifierCompanion, buttonShape);
            Object oRes$iv8 = composerImpl.R();
            FocusRequester playFocus;
            if (oRes$iv8 == companion) {
                // Built only on the sentinel pass, so the back button keeps the first shape.
                // playFocus refers to the same FocusRequester in both branches.
                oRes$iv8 = new FocusPropertiesHandler2(playFocus = shape, 24);
                composerImpl.o0(oRes$iv8);
            } else {
                playFocus = shape;
            }
            // Back button: the tag-13 wrapper, the buttonShape modifier extended with the focus
            // handler above, and CatalogKt.backButtonContent as its content.
            y5.h1_2.a(function03, b2.d_2.b(modifierD3, (Function1) oRes$iv8), false, null, null, null, null, null, CatalogKt.backButtonContent, composer, 0, 384,
                    4092);
            // Show name in the outline color of the scheme read from ColorsLocal.localColors,
            // using style g from the y5.h1_2.l typography.
            String name = meta.getName();
            h3.s0_2 titleStyle = y5.h1_2.l(composer).g;
            g1.c3_2 localColors = ColorsLocal.localColors;
            g1.k0_2 currentComposer = (g1.k0_2) composer;
            y5.h2_2.b(name, null, ((ColorScheme) currentComposer.j(localColors)).outline, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, titleStyle, composer,
                    0, 3120, 55290);
            composerImpl.p(true);
            if (!(1.0F > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero");
            }
            // coerceAtMost(1.0F, Float.MAX_VALUE) returns 1.0F, so this row is built from 1.0 with
            // true, then filled with 1.0F.
            Modifier modifierD4 = androidx.compose.foundation.layout.b_2.f(new d0.c1_2(RangesKt.coerceAtMost(1.0F,
                    Float.MAX_VALUE), true), 1.0F);
            // Holds the info and details columns, each built from 1.0 with true, spaced 40 apart
            // and centered vertically.
            d0.x1_2 rowMeasurePolicyA2 = d0.v1_2.a(d0.i_2.g(40), centerVertically, composer, 54);
            int iL4 = Long.hashCode(composerImpl.T);
            CompositionLocalMap currentCompositionLocalScope3 = composerImpl.l();
            Modifier modifierD5 = w1.a_2.c(composer, modifierD4);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(function02);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, rowMeasurePolicyA2, setMeasurePolicy);
            g1.h_2.F(composer, currentCompositionLocalScope3, setLocalScope);
            m9.a5_2.y(iL4, composer, setHash, composer, setCompositeKeyHash);
            g1.h_2.F(composer, modifierD5, setModifier);
            if (!(1.0F > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero");
            }
            d0.c1_2 infoWeight = new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true);
            // Info column: spacing 14, start-aligned, holding the video card and the watched-mode
            // note.
            d0.a0 columnMeasurePolicyA2 = d0.y_2.a(d0.i_2.g(14), startAlignment, composer, 6);
            int iL5 = Long.hashCode(currentComposer.T);
            CompositionLocalMap currentCompositionLocalScope4 = composerImpl.l();
            Modifier modifierD6 = w1.a_2.c(composer, infoWeight);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(function02);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, columnMeasurePolicyA2, setMeasurePolicy);
            g1.h_2.F(composer, currentCompositionLocalScope4, setLocalScope);
            m9.a5_2.y(iL5, composer, setHash, composer, setCompositeKeyHash);
            g1.h_2.F(composer, modifierD6, setModifier);
            boolean isWatched = this.isWatched;
            // Example: markUnwatched true and isWatched false give true; isWatched true gives
            // false whatever markUnwatched is.
            boolean showUnwatched = this.markUnwatched && !isWatched;
            Video video = this.video;
            CatalogKt.VideoCard(video, isWatched, showUnwatched, composer, 0);
            // includeWatched true selects random_episode_include_watched, otherwise
            // random_episode_unwatched; either one is drawn in the muted color.
            String strR = a.a_2.T(includeWatched ? R.string.random_episode_include_watched
                    : R.string.random_episode_unwatched, composer);
            h3.s0_2 bodyStyle = y5.h1_2.l(composer).k;
            y5.h2_2.b(strR, null, ((ColorScheme) currentComposer.j(localColors)).muted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 0,
                    0, 65530);
            composerImpl.p(true);
            if (!(1.0F > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero");
            }
            d0.c1_2 detailsWeight = new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true);
            // Details column spacing is 12 when compact and 20 otherwise.
            d0.a0 columnMeasurePolicyA3 = d0.y_2.a(d0.i_2.g(isCompact ? 12 : 20), startAlignment, composer, 0);
            int iL6 = Long.hashCode(currentComposer.T);
            CompositionLocalMap currentCompositionLocalScope5 = composerImpl.l();
            Modifier modifierD8 = w1.a_2.c(composer, detailsWeight);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(function02);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, columnMeasurePolicyA3, setMeasurePolicy);
            g1.h_2.F(composer, currentCompositionLocalScope5, setLocalScope);
            m9.a5_2.y(iL6, composer, setHash, composer, setCompositeKeyHash);
            g1.h_2.F(composer, modifierD8, setModifier);
            // Heading string drawn in primaryText with typography style m.
            String strRO = a.a_2.T(R.string.shuffle_preview_title, composer);
            h3.s0_2 captionStyle = y5.h1_2.l(composer).m;
            y5.h2_2.b(strRO, null, ((ColorScheme) currentComposer.j(localColors)).primaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, captionStyle, composer, 0,
                    0, 65530);
            Integer season = video.getSeason();
            // A missing season or episode number becomes 0; for season null and episode 5 the
            // format receives (0, 5).
            Integer seasonNumber = season != null ? season.intValue() : 0;
            Integer episode = video.getEpisode();
            String strRP = a.a_2.U(R.string.season_episode_format,
                    new Object[]{seasonNumber, episode != null ? episode.intValue() : 0}, composer);
            h3.s0_2 labelStyle = y5.h1_2.l(composer).h;
            y5.h2_2.b(strRP, null, ((ColorScheme) currentComposer.j(localColors)).muted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0,
                    0, 65530);
            String title = video.getTitle();
            // The title passes through ChannelSyncManager.format with the Context read from
            // composition local b before it is drawn. Compact mode uses style e, otherwise d.
            String strFormat = ChannelSyncManager.format((Context) composerImpl.j(AndroidCompositionLocals_androidKt.b), title);
            h3.s0_2 primaryStyle;
            if (isCompact) {
                // Every conditional branch in this method calls d0 with its own integer before its
                // content and p(false) after it, including branches that draw nothing.
                composerImpl.d0(254296119);
                primaryStyle = y5.h1_2.l(composer).e;
            } else {
                composerImpl.d0(254297558);
                primaryStyle = y5.h1_2.l(composer).d;
            }
            composerImpl.p(false);
            y5.h2_2.b(strFormat, null, ((ColorScheme) currentComposer.j(localColors)).outline, 0L, null, null, 0L, null, 0L, 2, false, 2, 0, null, primaryStyle, composer, 0,
                    3120, 55290);
            String description = video.getOverview();
            // An overview that is null or blank, such as three spaces, is skipped. Otherwise it is
            // drawn muted, with 3 when compact and 4 otherwise passed where the title passes 2.
            if (description == null || StringsKt.isBlank(description)) {
                description = null;
            }
            if (description == null) {
                composerImpl.d0(-706512730);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-706512729);
                h3.s0_2 overviewStyle = y5.h1_2.l(composer).k;
                y5.h2_2.b(description, null, ((ColorScheme) currentComposer.j(localColors)).muted, 0L, null, null, 0L, null, 0L, 2, false, isCompact ? 3 : 4, 0,
                        null, overviewStyle, composer, 0, 48, 55290);
                Unit unit = Unit.INSTANCE;
                composerImpl.p(false);
            }
            // Button row: spacing 16 and alignment w1.b_2.j.
            d0.x1_2 rowMeasurePolicyA4 = d0.v1_2.a(d0.i_2.g(16), w1.b_2.j, composer, 6);
            int iL7 = Long.hashCode(currentComposer.T);
            CompositionLocalMap currentCompositionLocalScope6 = composerImpl.l();
            Modifier modifierD9 = w1.a_2.c(composer, modifierCompanion);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(function02);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, rowMeasurePolicyA4, setMeasurePolicy);
            g1.h_2.F(composer, currentCompositionLocalScope6, setLocalScope);
            m9.a5_2.y(iL7, composer, setHash, composer, setCompositeKeyHash);
            g1.h_2.F(composer, modifierD9, setModifier);
            boolean hasResume = this.hasResume;
            // isStarting takes priority: true gives shuffle_starting. Otherwise hasResume true
            // gives detail_btn_resume and false gives shuffle_play_episode.
            String strR2 = a.a_2.T(isStarting ? R.string.shuffle_starting
                    : hasResume ? R.string.detail_btn_resume : R.string.shuffle_play_episode, composer);
            Function0 pressLayoutReference3;
            // A secondary action exists only when not starting and either flag is set. For
            // example, hasProgress true with hasResume false shows the play label but still passes
            // a PressLayoutReference3 over resumeState. In every other case null is passed.
            if (!isStarting && (hasProgress || hasResume)) {
                composerImpl.d0(1139757987);
                MutableState resumeState = this.resumeState;
                boolean resumeChanged = composerImpl.f(resumeState);
                Object resumeAction = composerImpl.R();
                if (resumeChanged || resumeAction == companion) {
                    resumeAction = new PressLayoutReference3(25, resumeState);
                    composerImpl.o0(resumeAction);
                }
                pressLayoutReference3 = (Function0) resumeAction;
                composerImpl.p(false);
            } else {
                composerImpl.d0(1139850552);
                composerImpl.p(false);
                pressLayoutReference3 = null;
            }
            int iH = scrollState.h();
            Object oRes$iv9 = composerImpl.R();
            FocusRequester backFocus;
            if (oRes$iv9 == companion) {
                // Built once on the sentinel pass. backFocus is buttonShape in both branches and
                // is shared with the shuffle-again button's handler.
                oRes$iv9 = new FocusPropertiesHandler2(backFocus = buttonShape, 22);
                composerImpl.o0(oRes$iv9);
            } else {
                backFocus = buttonShape;
            }
            Modifier modifierB = b2.d_2.b(modifierCompanion, (Function1) oRes$iv9);
            boolean playStartingChanged = composerImpl.g(isStarting);
            Function0 onPlay = this.onPlay;
            boolean boolChangedProperty2 = playStartingChanged | composerImpl.f(onPlay);
            Object oRes$iv10 = composerImpl.R();
            if (boolChangedProperty2 || oRes$iv10 == companion) {
                // Play goes through ConditionalInvoker with isStarting and tag 10. playButton then
                // receives the label, this callback, the secondary action, playFocus and the value
                // from scrollState.
                oRes$iv10 = new ConditionalInvoker(isStarting, onPlay, 10);
                composerImpl.o0(oRes$iv10);
            }
            KeyUtils.playButton(strR2, false, (Function0) oRes$iv10, modifierB, pressLayoutReference3, playFocus, iH, null, composer, 196608, 130);
            // When onlyEpisode is true, a shuffle-again button follows the play button. It is
            // wrapped with tag 11 and gets a FocusPropertiesHandler2 over backFocus with tag 23.
            if (onlyEpisode) {
                composerImpl.d0(1140182284);
                boolean shuffleStartingChanged = composerImpl.g(isStarting);
                Function0 onShuffleAgain = this.onShuffleAgain;
                boolean boolChangedProperty3 = shuffleStartingChanged | composerImpl.f(onShuffleAgain);
                Object oRes$iv11 = composerImpl.R();
                if (boolChangedProperty3 || oRes$iv11 == companion) {
                    oRes$iv11 = new ConditionalInvoker(isStarting, onShuffleAgain, 11);
                    composerImpl.o0(oRes$iv11);
                }
                Function0 function04 = (Function0) oRes$iv11;
                Object oRes$iv12 = composerImpl.R();
                if (oRes$iv12 == companion) {
                    oRes$iv12 = new FocusPropertiesHandler2(backFocus, 23);
                    composerImpl.o0(oRes$iv12);
                }
                y5.h1_2.a(function04, b2.d_2.b(modifierCompanion, (Function1) oRes$iv12), false, null, null, null, null, null, CatalogKt.shuffleAgainContent, composer, 0,
                        384, 4092);
                composerImpl.p(false);
            } else {
                composerImpl.d0(1140721405);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            // The shuffle_only_episode note appears only when onlyEpisode is false and isStarting
            // is false. With onlyEpisode false and isStarting true, neither the note nor the
            // shuffle-again button is shown.
            if (!onlyEpisode && !isStarting) {
                composerImpl.d0(-704632331);
                String strR3 = a.a_2.T(R.string.shuffle_only_episode, composer);
                h3.s0_2 overlineStyle = y5.h1_2.l(composer).l;
                y5.h2_2.b(strR3, null, ((ColorScheme) currentComposer.j(localColors)).muted, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, overlineStyle, composer,
                        0, 0, 65530);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-704452903);
                composerImpl.p(false);
            }
            // Each layout begun above is matched later by a true-valued call: p(true) for the top
            // row, info column and button row, and the three true arguments here for the remaining
            // three.
            g.e_2.w(composerImpl, true, true, true);
        } else {
            // Reached when U declines; X is called and no layout is emitted.
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
