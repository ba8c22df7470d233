/*
 * Builds the manage-lists panel: a padded box holding a column with a title, an optional error
 * line, either a no-lists message or the list of lists, a row of list actions, and a bottom row
 * with delete and back. The busy flag and selectedListId decide which actions are enabled. Create
 * and back depend only on busy, while edit, delete and the two extended actions also need a
 * selected list. The list content object is kept across recompositions and rebuilt only when its
 * inputs change. Every layout node is emitted with the same steps and the same setter objects
 * taken once from w2.i_2.
 */
package app.library2;

import d0.v1_2;

import g1.c3_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import listrows.ListsColumnContent;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.sync2.StringResourceSteps;

import theme.AppShapes;
import theme.AppSpacing;

import app.tracking.TrackingCapabilities;

import app.settings.UiUtils;

import w2.l2_2;

import ui.shapes.h1_2;
import ui.shapes.h2_2;
import ui.shapes.i2_2;
import ui.shapes.j2_2;

public final class LibraryListsContent implements Function2 {
    public final Function0 onBackClick;
    public final String errorMessage;
    public final List lists;
    public final String selectedListId;
    public final boolean busy;
    public final Function1 onListClick;
    public final FocusRequester focusRequester;
    public final Function0 onCreateClick;
    public final Function0 onEditClick;
    public final TrackingCapabilities capabilities;
    public final Function0 onFirstExtendedActionClick;
    public final Function0 onSecondExtendedActionClick;
    public final Function0 onDeleteClick;

    public LibraryListsContent(Function0 onBackClick, String errorMessage, List lists, String selectedListId, boolean busy,
            Function1 onListClick, FocusRequester focusRequester, Function0 onCreateClick, Function0 onEditClick,
            TrackingCapabilities capabilities, Function0 onFirstExtendedActionClick,
            Function0 onSecondExtendedActionClick, Function0 onDeleteClick) {
        this.onBackClick = onBackClick;
        this.errorMessage = errorMessage;
        this.lists = lists;
        this.selectedListId = selectedListId;
        this.busy = busy;
        this.onListClick = onListClick;
        this.focusRequester = focusRequester;
        this.onCreateClick = onCreateClick;
        this.onEditClick = onEditClick;
        this.capabilities = capabilities;
        this.onFirstExtendedActionClick = onFirstExtendedActionClick;
        this.onSecondExtendedActionClick = onSecondExtendedActionClick;
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // Composition is skipped only when the low two bits of changed read exactly 2. For
        // example, changed = 2 takes the X() branch, while 0, 1 or 3 compose.
        boolean shouldCompose = (changed & 3) != 2;
        int forceFlag = changed & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        l2_2 applier = composerImpl.a;
        if (composerImpl.U(forceFlag, shouldCompose)) {
            Function0 onBack = onBackClick;
            // onBack goes to ua.d_2.a before any layout is emitted, and the same callback later
            // drives the back action in the bottom row.
            ua.d_2.a(onBack, composer, 0);
            w1.n_2 modifier = w1.n_2.b;
            // The panel combines the 620 size value, the theme background painted with a rounded
            // shape of AppShapes.defaults.cardRadius, and AppSpacing.defaults.panelPadding around
            // the content.
            Modifier panelModifier = d0.b_2.u(x.m_2.g(androidx.compose.foundation.layout.b_2.q(modifier, 620),
                    UiUtils.colors(composer).background, k0.g_2.b(AppShapes.defaults.cardRadius)),
                    AppSpacing.defaults.panelPadding);
            u2.u0_2 boxPolicy = d0.q_2.d(w1.b_2.a, false);
            int boxKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap boxLocals = composerImpl.l();
            Modifier boxModifier = w1.a_2.c(composer, panelModifier);
            // nodeFactory and the setters fetched below are reused for the column and both rows.
            // Every node is therefore set up in the same order: measure policy, locals, key hash,
            // then modifier.
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composer, boxPolicy, setMeasurePolicy);
            w2.g_2 setLocals = w2.i_2.e;
            g1.h_2.F(composer, boxLocals, setLocals);
            Integer boxKey = boxKeyHash;
            w2.g_2 setKeyHash = w2.i_2.g;
            g1.h_2.F(composer, boxKey, setKeyHash);
            w2.d_2 applyKeyHash = w2.i_2.h;
            g1.h_2.y(composer, applyKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composer, boxModifier, setModifier);
            // The column spaces its children by 14 and aligns them with w1.b_2.m, while the two
            // rows below use 10.
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.g(14), w1.b_2.m, composer, 6);
            int columnKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap columnLocals = composerImpl.l();
            Modifier columnModifier = w1.a_2.c(composer, modifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy);
            g1.h_2.F(composer, columnLocals, setLocals);
            // The column and rows pass their key hash through StringResourceSteps.y with the same setKeyHash and
            // applyKeyHash the box uses.
            StringResourceSteps.y(columnKeyHash, composer, setKeyHash, composer, applyKeyHash);
            g1.h_2.F(composer, columnModifier, setModifier);
            String title = a.a_2.T(com.sysalin.tv.R.string.library_manage_lists, composer);
            c3_2 typographyLocal = j2_2.a;
            h3.s0_2 titleStyle = ((i2_2) composerImpl.j(typographyLocal)).g;
            h2_2.b(title, null, UiUtils.colors(composer).onSurface, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    titleStyle, composer, 0, 0, 65530);
            String error = errorMessage;
            // The error text is emitted only when errorMessage is non-null, and its color is a
            // fixed literal rather than a theme color.
            if (error != null) {
                composerImpl.d0(-1381555909);
                h3.s0_2 bodyStyle = ((i2_2) composerImpl.j(typographyLocal)).k;
                h2_2.b(error, null, d2.i0_2.e(4294948534L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        bodyStyle, composer, 384, 0, 65530);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-1381354502);
                composerImpl.p(false);
            }
            List lists = this.lists;
            boolean empty = lists.isEmpty();
            String selectedId = selectedListId;
            boolean busy = this.busy;
            FocusRequester focusRequester = this.focusRequester;
            // lists must be non-null because isEmpty is called on it. An empty list shows the
            // library_no_lists message in the secondary text color in place of the list.
            if (empty) {
                composerImpl.d0(-1381279544);
                String noLists = a.a_2.T(com.sysalin.tv.R.string.library_no_lists, composer);
                h3.s0_2 bodyStyle = ((i2_2) composerImpl.j(typographyLocal)).k;
                h2_2.b(noLists, null, UiUtils.textColors(composer).secondary, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, bodyStyle, composer, 0, 0, 65530);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-1380966599);
                Modifier listModifier = androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.layout.b_2.f(modifier, 1.0F), 220);
                Arrangement.HorizontalOrVertical listSpacing = d0.i_2.g(10);
                // The non-short-circuit | runs every comparison call on each pass, even after an
                // earlier one reports a change. ListsColumnContent is rebuilt when lists,
                // selectedId, busy or onListClick changed, or when the value read back is
                // g1.m_2.a.
                boolean inputsChanged = composerImpl.f(lists) | composerImpl.f(selectedId) | composerImpl.g(busy);
                Function1 onSelect = onListClick;
                boolean anyChanged = inputsChanged | composerImpl.f(onSelect);
                Object content = composerImpl.R();
                if (anyChanged || content == g1.m_2.a) {
                    ListsColumnContent columnContent = new ListsColumnContent(lists, selectedId, busy, focusRequester,
                            onSelect);
                    composerImpl.o0(columnContent);
                    content = columnContent;
                }
                // The list gets listModifier (built from 1.0F and 220), a spacing of 10 and the
                // cached content.
                d7.a_2.H(listModifier, null, null, listSpacing, null, null, false, null, (Function1) content, composer,
                        24582, 494);
                composerImpl.p(false);
            }
            // rowSpacing and rowAlignment are shared by the action row and the bottom row, so both
            // lay out their buttons alike.
            float rowSpacing = 10;
            Arrangement.HorizontalOrVertical rowArrangement = d0.i_2.g(rowSpacing);
            Alignment.Vertical rowAlignment = w1.b_2.j;
            d0.x1_2 rowPolicy = v1_2.a(rowArrangement, rowAlignment, composer, 6);
            int rowKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap rowLocals = composerImpl.l();
            Modifier rowModifier = w1.a_2.c(composer, modifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, rowPolicy, setMeasurePolicy);
            g1.h_2.F(composer, rowLocals, setLocals);
            StringResourceSteps.y(rowKeyHash, composer, setKeyHash, composer, applyKeyHash);
            g1.h_2.F(composer, rowModifier, setModifier);
            // With no lists the create button takes the focus
            Modifier createModifier = lists.isEmpty() ? b2.d_2.d(modifier, focusRequester) : modifier;
            // Create and back need only busy = false. For example, busy = false with selectedId =
            // null enables create and back but leaves edit, the extended actions and delete
            // disabled.
            boolean enabled = !busy;
            RoundedCornerShape defaultShape = y5.f_2.a;
            y5.e_2 createColors = y5.f_2.b(UiUtils.colors(composer).surface, UiUtils.colors(composer).onSurface, 0L,
                    0L, 0L, 0L, composer, 252);
            q1.t_2 createLabel = LibraryListsContentLambdas.createLabel;
            h1_2.a(this.onCreateClick, createModifier, enabled, null, null, createColors, null, null, createLabel,
                    composer, 0, 384, 3956);
            // Edit acts on the selected list, so it needs both busy = false and a non-null
            // selectedId.
            boolean editEnabled = !busy && selectedId != null;
            y5.e_2 editColors = y5.f_2.b(UiUtils.colors(composer).surface, UiUtils.colors(composer).onSurface, 0L,
                    0L, 0L, 0L, composer, 252);
            q1.t_2 editLabel = LibraryListsContentLambdas.editLabel;
            h1_2.a(onEditClick, null, editEnabled, null, null, editColors, null, null, editLabel, composer, 0, 384,
                    3958);
            // The two extended actions are emitted only when capabilities.hasExtendedActions is
            // true, and each follows the same enabling rule as edit.
            if (capabilities.hasExtendedActions) {
                composerImpl.d0(1374334101);
                boolean firstEnabled = !busy && selectedId != null;
                y5.e_2 firstColors = y5.f_2.b(UiUtils.colors(composer).surface, UiUtils.colors(composer).onSurface,
                        0L, 0L, 0L, 0L, composer, 252);
                q1.t_2 firstLabel = LibraryListsContentLambdas.firstExtendedActionLabel;
                h1_2.a(onFirstExtendedActionClick, null, firstEnabled, null, null, firstColors, null, null,
                        firstLabel, composer, 0, 384, 3958);
                boolean secondEnabled = !busy && selectedId != null;
                y5.e_2 secondColors = y5.f_2.b(UiUtils.colors(composer).surface, UiUtils.colors(composer).onSurface,
                        0L, 0L, 0L, 0L, composer, 252);
                q1.t_2 secondLabel = LibraryListsContentLambdas.secondExtendedActionLabel;
                h1_2.a(onSecondExtendedActionClick, null, secondEnabled, null, null, secondColors, null, null,
                        secondLabel, composer, 0, 384, 3958);
                composerImpl.p(false);
            } else {
                composerImpl.d0(1375288374);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            d0.x1_2 bottomRowPolicy = v1_2.a(d0.i_2.g(rowSpacing), rowAlignment, composer, 6);
            int bottomRowKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap bottomRowLocals = composerImpl.l();
            Modifier bottomRowModifier = w1.a_2.c(composer, modifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, bottomRowPolicy, setMeasurePolicy);
            g1.h_2.F(composer, bottomRowLocals, setLocals);
            StringResourceSteps.y(bottomRowKeyHash, composer, setKeyHash, composer, applyKeyHash);
            g1.h_2.F(composer, bottomRowModifier, setModifier);
            // Delete uses the same enabling rule as edit, but its container color is a fixed
            // literal instead of the theme surface color.
            boolean deleteEnabled = !busy && selectedId != null;
            y5.e_2 deleteColors = y5.f_2.b(d2.i0_2.e(4283048739L), UiUtils.colors(composer).onSurface, 0L, 0L, 0L,
                    0L, composer, 252);
            q1.t_2 deleteLabel = LibraryListsContentLambdas.deleteLabel;
            h1_2.a(this.onDeleteClick, null, deleteEnabled, null, null, deleteColors, null, null, deleteLabel,
                    composer, 0, 384, 3958);
            // Back calls the same onBack handed to ua.d_2.a at the start and reuses create's
            // enabled flag, so it is disabled while busy.
            h1_2.a(onBack, null, enabled, null, null, y5.f_2.b(UiUtils.colors(composer).surface,
                    UiUtils.colors(composer).onSurface, 0L, 0L, 0L, 0L, composer, 252), null, null,
                    LibraryListsContentLambdas.backLabel, composer, 0, 384, 3958);
            g.e_2.w(composerImpl, true, true, true);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
