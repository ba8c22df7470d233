/*
 * One composable callback class serving five renderers. Each constructor fixes classId from 0 to 4
 * and stores its arguments in shared Object and boolean fields, and invoke casts those fields back
 * to the types that constructor stored before calling the matching composable. The two booleans
 * always go to third and fourth, but which Object field holds which value varies per constructor.
 * A change to any constructor must therefore be mirrored in the matching case of invoke. None of
 * the constructors store the trailing int.
 */
package app.player;

import com.sysalin.tv.core.plugin.TestDiagnostics;
import com.sysalin.tv.domain.model.AppFont;
import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.CustomThemeColors;
import com.sysalin.tv.domain.model.PluginRepository;
import com.sysalin.tv.domain.model.ScraperInfo;
import com.sysalin.tv.domain.model.SettingsUiStyle;

import java.util.ArrayList;
import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.catalog.prefetch.AutoPlayActions;
import app.catalog.prefetch.StreamScreenViewModel;
import app.dialogs.TextComposables;
import app.theme.ColorsLocal;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsDispatchLambda implements Function2 {
    public final int classId;
    public final Object first;
    public final Object second;
    public final boolean third;
    public final boolean fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    /**
     * classId 2: sixth is the PluginRepository, fifth the ArrayList, first and second the two
     * Function0, and seventh the Function1. hasUpdate goes to third and isSyncJob to fourth, the
     * order RepositoryCard receives them.
     */
    public SettingsDispatchLambda(PluginRepository plugin, ArrayList platforms, Function0 checkResult, Function0 selector, Function1 format, boolean hasUpdate, boolean isSyncJob, int s7) {
        this.classId = 2;
        this.sixth = plugin;
        this.fifth = platforms;
        this.first = checkResult;
        this.second = selector;
        this.seventh = format;
        this.third = hasUpdate;
        this.fourth = isSyncJob;
    }

    /**
     * classId 1: sixth holds the ScraperInfo, second the Function1, first the Function0, fifth the
     * List and seventh the TestDiagnostics. Here second is a Function1, unlike classId 2 where
     * second is a Function0.
     */
    public SettingsDispatchLambda(ScraperInfo llScraperInfo, Function1 function12, Function0 function02, boolean bl, List list, TestDiagnostics testDiagnostics, boolean bl2, int n) {
        this.classId = 1;
        this.sixth = llScraperInfo;
        this.second = function12;
        this.first = function02;
        this.third = bl;
        this.fifth = list;
        this.seventh = testDiagnostics;
        this.fourth = bl2;
    }

    /**
     * classId 3: sixth holds the StreamScreenViewModel, first and second the two Function0, and
     * fifth and seventh the two Function1, in the order DownloadRow expects.
     */
    public SettingsDispatchLambda(StreamScreenViewModel contentDownloader, boolean bl, boolean bl2, Function0 function0, Function0 function02, Function1 function1, Function1 function12, int n) {
        this.classId = 3;
        this.sixth = contentDownloader;
        this.third = bl;
        this.fourth = bl2;
        this.first = function0;
        this.second = function02;
        this.fifth = function1;
        this.seventh = function12;
    }

    /**
     * classId 4: sixth holds the AppTheme, first the AppFont, second the SettingsUiStyle, fifth
     * the CustomThemeColors and seventh the q1.t_2 content.
     */
    public SettingsDispatchLambda(AppTheme appTheme, AppFont appFont, boolean bl, boolean bl2, SettingsUiStyle settingsUiStyle, CustomThemeColors customThemeColors, q1.t_2 composableLambda, int n) {
        this.classId = 4;
        this.sixth = appTheme;
        this.first = appFont;
        this.third = bl;
        this.fourth = bl2;
        this.second = settingsUiStyle;
        this.fifth = customThemeColors;
        this.seventh = composableLambda;
    }

    /**
     * classId 0, the report-issue button. Here seventh holds the FocusRequester and fifth a third
     * Function0.
     */
    public SettingsDispatchLambda(String string, boolean bl, Function0 function0, boolean bl2, FocusRequester focusRequester, Function0 function02, Function0 function03, int n) {
        this.classId = 0;
        this.sixth = string;
        this.third = bl;
        this.first = function0;
        this.fourth = bl2;
        this.seventh = focusRequester;
        this.second = function02;
        this.fifth = function03;
    }

    @Override
    public final Object invoke(Object object, Object fifth) {
        // The constructors only set 0 to 4, and any classId outside 0 to 3 lands in the default
        // branch, which casts for the classId 4 layout. The second parameter shares the name fifth
        // with a field, so every field read is written this.fifth.
        switch (this.classId) {
            case 0: {
                String string = (String) this.sixth;
                Function0 function0 = (Function0) this.first;
                FocusRequester focusRequester = (FocusRequester) this.seventh;
                Function0 function02 = (Function0) this.second;
                Function0 function03 = (Function0) this.fifth;
                Composer composer = (Composer) object;
                ((Number) fifth).intValue();
                int n3 = g1.h_2.J(1);
                // The booleans are interleaved with the callbacks: third is the second argument
                // and fourth the fourth.
                PlayerOverlayKt.ReportIssueButton(string, this.third, function0, this.fourth, focusRequester, function02, function03, composer, n3);
                return Unit.INSTANCE;
            }
            case 1: {
                ScraperInfo llScraperInfo = (ScraperInfo) this.sixth;
                Function1 function1 = (Function1) this.second;
                Function0 function02 = (Function0) this.first;
                List list = (List) this.fifth;
                TestDiagnostics diagnostics = (TestDiagnostics) this.seventh;
                Composer composer = (Composer) object;
                ((Number) fifth).intValue();
                int n3 = g1.h_2.J(1);
                // ScraperCard takes third after the Function0 and fourth after the diagnostics,
                // not together.
                TextComposables.ScraperCard(llScraperInfo, function1, function02, this.third, list, diagnostics, this.fourth, composer, n3);
                return Unit.INSTANCE;
            }
            case 2: {
                PluginRepository plugin = (PluginRepository) this.sixth;
                ArrayList platforms = (ArrayList) this.fifth;
                Function0 function0 = (Function0) this.first;
                Function0 function02 = (Function0) this.second;
                Function1 function1 = (Function1) this.seventh;
                Composer composer = (Composer) object;
                ((Number) fifth).intValue();
                int n3 = g1.h_2.J(1);
                // Both booleans follow the three callbacks here.
                TextComposables.RepositoryCard(plugin, platforms, function0, function02, function1, this.third, this.fourth, composer, n3);
                return Unit.INSTANCE;
            }
            case 3: {
                StreamScreenViewModel contentDownloader = (StreamScreenViewModel) this.sixth;
                Function0 function0 = (Function0) this.first;
                Function0 function02 = (Function0) this.second;
                Function1 function1 = (Function1) this.fifth;
                Function1 function12 = (Function1) this.seventh;
                Composer composer = (Composer) object;
                ((Number) fifth).intValue();
                int n3 = g1.h_2.J(1);
                // Here the booleans come straight after the view model, ahead of the callbacks.
                AutoPlayActions.DownloadRow(contentDownloader, this.third, this.fourth, function0, function02, function1, function12, composer, n3);
                return Unit.INSTANCE;
            }
            default: {
                AppTheme appTheme = (AppTheme) this.sixth;
                AppFont appFont = (AppFont) this.first;
                SettingsUiStyle settingsUiStyle = (SettingsUiStyle) this.second;
                CustomThemeColors customThemeColors = (CustomThemeColors) this.fifth;
                q1.t_2 content = (q1.t_2) this.seventh;
                Composer composer = (Composer) object;
                ((Number) fifth).intValue();
                // The packed int is built from 1572865 instead of the 1 used by the other
                // branches.
                int n3 = g1.h_2.J(1572865);
                ColorsLocal.ThemedContent(appTheme, appFont, this.third, this.fourth, settingsUiStyle, customThemeColors, content, composer, n3);
                return Unit.INSTANCE;
            }
        }
    }
}
