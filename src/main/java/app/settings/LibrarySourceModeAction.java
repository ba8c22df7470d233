/*
 * Packs the arguments of one of two large composable calls into a single Function2 so Compose can
 * invoke it later with a Composer. The constructor chosen fixes kind: the settings constructor
 * stores settings state, focus requesters and callbacks for SettingsAction.settingsScreen, and the
 * library constructor stores lists, selections and callbacks for
 * LibraryScreenComposables.libraryScreen. Both share the same Object and Function fields, so a
 * field's name does not describe its content, and invoke recovers the types by casting each slot
 * according to kind.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.focus.FocusRequester;
import app.library2.LibraryScreenComposables;
import app.library2.LibrarySettings;
import app.library2.LibraryTypeTab;
import app.library2.SortOption;
import app.runtime.ComposerKt;
import com.sysalin.tv.domain.model.LibrarySourceMode;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LibrarySourceModeAction implements Function2 {
    // 0 renders the settings screen content, anything else the library screen content
    public final int kind;
    /**
     * Slot fields hold whatever their constructor put there: this first slot holds a
     * LibrarySourceMode when kind is 1 and a SettingsScreenState when kind is 0, and invoke casts
     * it back to match.
     */
    public final Object connections;
    public final Object searchQuery;
    public final Object connections2;
    public final Object libraryScreen1;
    public final Object libraryScreen2;
    public final Object libraryScreen3;
    public final Object libraryScreen4;
    public final Object libraryScreen5;
    public final Object libraryScreen6;
    public final Object openAddListDialog;
    public final Object showAddListDialog;
    public final Object effectiveLibraryFocusedRowTop;
    /**
     * Although typed as FocusRequester, this field is filled by the library constructor from its
     * parameter named effectiveLibraryFocusedRowTop, and by the settings constructor from
     * allLists.
     */
    public final FocusRequester allLists;
    public final FocusRequester allTypes;
    public final Object allSources;
    public final Function onToggleFolder;
    public final Function1 onToggleType;
    public final Function collectionEnabledIds;
    public final Function onSortChanged;
    public final Function collectionIdsWithPreviewModeSelector;
    public final Function mobileCollectionActionsEnabled;
    public final Object lastArgument;

    /**
     * Library variant, kind 1. From connections onward, each parameter is stored in the field
     * named like the parameter that follows it (connections into connections2, allTypes into
     * allSources). invoke reads the slots back in the same order, so libraryScreen receives the
     * arguments exactly as given here.
     */
    public LibrarySourceModeAction(final LibrarySourceMode sourceMode, final List searchQuery, final List connections, final List connections2, final List libraryScreen1, final List libraryScreen2, final String libraryScreen3, final LibraryTypeTab libraryScreen4, final SortOption libraryScreen5, final String libraryScreen6, final String openAddListDialog, final LibrarySettings showAddListDialog, final FocusRequester effectiveLibraryFocusedRowTop, final FocusRequester allLists, final String allTypes, final Function2 allSources, final Function1 onToggleFolder, final Function1 onToggleType, final Function1 collectionEnabledIds, final Function1 onSortChanged, final Function1 collectionIdsWithPreviewModeSelector, final Function1 mobileCollectionActionsEnabled, final int n) {
        this.kind = 1;
        this.connections = sourceMode;
        this.searchQuery = searchQuery;
        this.connections2 = connections;
        this.libraryScreen1 = connections2;
        this.libraryScreen2 = libraryScreen1;
        this.libraryScreen3 = libraryScreen2;
        this.libraryScreen4 = libraryScreen3;
        this.libraryScreen5 = libraryScreen4;
        this.libraryScreen6 = libraryScreen5;
        this.openAddListDialog = libraryScreen6;
        this.showAddListDialog = openAddListDialog;
        this.effectiveLibraryFocusedRowTop = showAddListDialog;
        this.allLists = effectiveLibraryFocusedRowTop;
        this.allTypes = allLists;
        this.allSources = allTypes;
        this.onToggleFolder = allSources;
        this.onToggleType = onToggleFolder;
        this.collectionEnabledIds = onToggleType;
        this.onSortChanged = collectionEnabledIds;
        this.collectionIdsWithPreviewModeSelector = onSortChanged;
        this.mobileCollectionActionsEnabled = collectionIdsWithPreviewModeSelector;
        this.lastArgument = mobileCollectionActionsEnabled;
    }

    @Override
    public final Object invoke(final Object o, final Object value) {
        // kind is final, and each constructor sets it to the value that matches its own argument
        // types, so the casts in each branch line up with what was stored and a kind 0 instance
        // never reaches libraryScreen.
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) o;
                // The settings branch never reads the second argument and hands on flags built
                // from the constant 920322049. Arguments reach settingsScreen in the settings
                // constructor's parameter order, with allLists and allTypes in fifth and sixth
                // place.
                SettingsAction.settingsScreen((SettingsScreenState) this.connections, (SettingsSectionState) this.searchQuery, (SettingsOptionsState) this.connections2, (SettingsItemState) this.libraryScreen1, this.allLists, this.allTypes, (FocusRequester) this.libraryScreen2, (FocusRequester) this.libraryScreen3, (FocusRequester) this.libraryScreen4, (FocusRequester) this.libraryScreen5, (FocusRequester) this.libraryScreen6, (Function0) this.openAddListDialog, (Function0) this.showAddListDialog, (Function0) this.effectiveLibraryFocusedRowTop, (Function0) this.allSources, (Function0) this.onToggleFolder, (Function0) this.collectionEnabledIds, this.onToggleType, (Function0) this.onSortChanged, (Function0) this.collectionIdsWithPreviewModeSelector, (SettingsLayoutState) this.lastArgument, (Function0) this.mobileCollectionActionsEnabled, composer, ComposerKt.updateChangedFlags(920322049));
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) o;
                ((Number) value).intValue();
                // The casts undo the library constructor's shift: connections2 holds that
                // constructor's connections list, and libraryScreen4 holds its first String. The
                // second argument must be a Number for the cast above, but its value is discarded,
                // and the flags come from updateChangedFlags(1).
                LibraryScreenComposables.libraryScreen((LibrarySourceMode) this.connections, (List) this.searchQuery, (List) this.connections2, (List) this.libraryScreen1, (List) this.libraryScreen2, (List) this.libraryScreen3, (String) this.libraryScreen4, (LibraryTypeTab) this.libraryScreen5, (SortOption) this.libraryScreen6, (String) this.openAddListDialog, (String) this.showAddListDialog, (LibrarySettings) this.effectiveLibraryFocusedRowTop, this.allLists, this.allTypes, (String) this.allSources, (Function2) this.onToggleFolder, this.onToggleType, (Function1) this.collectionEnabledIds, (Function1) this.onSortChanged, (Function1) this.collectionIdsWithPreviewModeSelector, (Function1) this.mobileCollectionActionsEnabled, (Function1) this.lastArgument, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Settings variant, kind 0. Unlike the library constructor, every parameter here goes into the
     * field of the same name, so the settings and library layouts of the shared slots differ.
     */
    public LibrarySourceModeAction(final SettingsScreenState connections, final SettingsSectionState searchQuery, final SettingsOptionsState connections2, final SettingsItemState libraryScreen1, final FocusRequester allLists, final FocusRequester allTypes, final FocusRequester libraryScreen2, final FocusRequester libraryScreen3, final FocusRequester libraryScreen4, final FocusRequester libraryScreen5, final FocusRequester libraryScreen6, final Function0 openAddListDialog, final Function0 showAddListDialog, final Function0 effectiveLibraryFocusedRowTop, final Function0 allSources, final Function0 onToggleFolder, final Function0 collectionEnabledIds, final Function1 onToggleType, final Function0 onSortChanged, final Function0 collectionIdsWithPreviewModeSelector, final SettingsLayoutState lastArgument, final Function0 mobileCollectionActionsEnabled, final int n) {
        this.kind = 0;
        this.connections = connections;
        this.searchQuery = searchQuery;
        this.connections2 = connections2;
        this.libraryScreen1 = libraryScreen1;
        this.allLists = allLists;
        this.allTypes = allTypes;
        this.libraryScreen2 = libraryScreen2;
        this.libraryScreen3 = libraryScreen3;
        this.libraryScreen4 = libraryScreen4;
        this.libraryScreen5 = libraryScreen5;
        this.libraryScreen6 = libraryScreen6;
        this.openAddListDialog = openAddListDialog;
        this.showAddListDialog = showAddListDialog;
        this.effectiveLibraryFocusedRowTop = effectiveLibraryFocusedRowTop;
        this.allSources = allSources;
        this.onToggleFolder = onToggleFolder;
        this.collectionEnabledIds = collectionEnabledIds;
        this.onToggleType = onToggleType;
        this.onSortChanged = onSortChanged;
        this.collectionIdsWithPreviewModeSelector = collectionIdsWithPreviewModeSelector;
        this.lastArgument = lastArgument;
        this.mobileCollectionActionsEnabled = mobileCollectionActionsEnabled;
    }
}
