/*
 * Defers one of four composable calls (ProfileSelectionItem, MediaTypeSelector,
 * CollectionFolderTile or LibraryEditorEditorialNoirDialog) until Compose invokes it with a
 * Composer. Each constructor sets its kind and stores its values in the shared fields. invoke
 * casts them back for that kind and calls the composable with arguments in the constructor's
 * parameter order. The field names do not describe the values: profile, for example, holds a
 * UserProfile, TmdbCollectionMediaType, CollectionFolder or LibraryEditorState depending on kind.
 */
package app.ui.profile;

import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.CollectionFolder;
import com.sysalin.tv.domain.model.TmdbCollectionMediaType;
import com.sysalin.tv.domain.model.UserProfile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.home.CatalogComposables;
import app.library2.LibraryDialogsKt;
import app.library2.LibraryEditorState;
import app.tracking.TrackingCapabilities;
import app.ui.collections.CollectionItemComposables;
import app.ui2.PosterCardStyle;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One Function2 for four composables; kinds 0 to 2 have cases and kind 3 falls to default. onA and
 * onB are typed only as Function and onC as Object, because the kinds store Function0, Function1
 * or, for kind 2, a Modifier modifier there.
 */
public final class ProfileLambda implements Function2 {
    // Selects which composable this lambda renders.
    public final int kind;
    /**
     * profile, name, theme and value are Object because the kinds differ. theme holds an AppTheme,
     * Function1, PosterCardStyle or Function1 for kinds 0 to 3, and value holds a FocusRequester,
     * String, FocusRequester or Function1.
     */
    public final Object profile;
    public final Object name;
    public final Object theme;
    public final Object value;
    public final Function onA;
    public final Function onB;
    public final Object onC;
    /**
     * flag is the only field that every kind stores with the same type.
     */
    public final boolean flag;

    /**
     * Kind 0 stores three Function0 callbacks in onA, onB and onC, which reach
     * ProfileSelectionItem in that order.
     */
    public ProfileLambda(UserProfile profile, String name, FocusRequester value, boolean flag, AppTheme theme, Function0 onA, Function0 onB, Function0 onC, int changedBits) {
        this.kind = 0;
        this.profile = profile;
        this.name = name;
        this.value = value;
        this.flag = flag;
        this.theme = theme;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
    }

    /**
     * Kind 1 puts a Function1 in theme as well as in all three callback fields. Four Function1
     * values therefore reach MediaTypeSelector in the order theme, onA, onB, onC, and a swap among
     * them still compiles.
     */
    public ProfileLambda(TmdbCollectionMediaType profile, boolean flag, String name, String value, Function1 theme, Function1 onA, Function1 onB, Function1 onC, int changedBits) {
        this.kind = 1;
        this.profile = profile;
        this.flag = flag;
        this.name = name;
        this.value = value;
        this.theme = theme;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
    }

    /**
     * Kind 2 carries a PosterCardStyle in theme and a Modifier in onC, and case 2 casts both back
     * before calling CollectionFolderTile.
     */
    public ProfileLambda(CollectionFolder profile, String name, boolean flag, PosterCardStyle theme, Function0 onA, FocusRequester value, Function0 onB, Modifier onC, int changedBits) {
        this.kind = 2;
        this.profile = profile;
        this.name = name;
        this.flag = flag;
        this.theme = theme;
        this.onA = onA;
        this.value = value;
        this.onB = onB;
        this.onC = onC;
    }

    /**
     * Kind 3 puts Function1 values in value, theme and onC and Function0 values in onA and onB.
     * The default branch passes them as value, theme, onC, onA, onB.
     */
    public ProfileLambda(LibraryEditorState profile, TrackingCapabilities name, boolean flag, Function1 value, Function1 theme, Function1 onC, Function0 onA, Function0 onB, int changedBits) {
        this.kind = 3;
        this.profile = profile;
        this.name = name;
        this.flag = flag;
        this.value = value;
        this.theme = theme;
        this.onC = onC;
        this.onA = onA;
        this.onB = onB;
    }

    /**
     * The first argument must be the Composer composer; a cast that does not match the stored type
     * throws ClassCastException here.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        // kind is final, so a given instance always takes the same branch on every invoke; the
        // second argument is never read.
        switch (this.kind) {
            case 0: {
                UserProfile selectedProfile = (UserProfile) this.profile;
                String onSelectClick = (String) this.name;
                FocusRequester currentProfileId = (FocusRequester) this.value;
                AppTheme newName = (AppTheme) this.theme;
                Function0 avatarColorHex = (Function0) this.onA;
                Function0 mediaType = (Function0) this.onB;
                Function0 shape = (Function0) this.onC;
                Composer composer = (Composer) first;
                // Every case in this method passes g1.h_2.J(1) as the last argument.
                final int updatedChanged = g1.h_2.J(1);
                // flag sits fourth in this call, after the FocusRequester; its position differs between
                // cases and follows each callee.
                ProfileComponents.ProfileSelectionItem(
                    selectedProfile,
                    onSelectClick,
                    currentProfileId,
                    this.flag,
                    newName,
                    avatarColorHex,
                    mediaType,
                    shape,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            // Case 1 casts value to String and theme to Function1. The local names are positional
            // only and say nothing about the values.
            case 1: {
                TmdbCollectionMediaType onCancel = (TmdbCollectionMediaType) this.profile;
                String editName = (String) this.name;
                String state = (String) this.value;
                Function1 isSaving = (Function1) this.theme;
                Function1 error = (Function1) this.onA;
                Function1 onSave = (Function1) this.onB;
                Function1 onDelete = (Function1) this.onC;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                CollectionItemComposables.MediaTypeSelector(
                    onCancel,
                    this.flag,
                    editName,
                    state,
                    isSaving,
                    error,
                    onSave,
                    onDelete,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            case 2: {
                CollectionFolder onClick = (CollectionFolder) this.profile;
                String items = (String) this.name;
                PosterCardStyle style = (PosterCardStyle) this.theme;
                Function0 onLongClick = (Function0) this.onA;
                FocusRequester scope = (FocusRequester) this.value;
                Function0 nextFocusUp = (Function0) this.onB;
                Modifier modifier = (Modifier) this.onC;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                // Arguments follow the kind 2 constructor's parameter order, so the FocusRequester in value
                // comes after onA.
                CatalogComposables.CollectionFolderTile(
                    onClick,
                    items,
                    this.flag,
                    style,
                    onLongClick,
                    scope,
                    nextFocusUp,
                    modifier,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            // Any kind other than 0, 1 and 2 lands here and must hold the kind 3 layout: a
            // LibraryEditorState in profile and TrackingCapabilities in name.
            default: {
                LibraryEditorState it = (LibraryEditorState) this.profile;
                TrackingCapabilities trackingCapabilities = (TrackingCapabilities) this.name;
                Function1 onTitleChange = (Function1) this.value;
                Function1 onTypeSelect = (Function1) this.theme;
                Function1 onSourceSelect = (Function1) this.onC;
                Function0 onSave = (Function0) this.onA;
                Function0 onDelete = (Function0) this.onB;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                LibraryDialogsKt.LibraryEditorEditorialNoirDialog(
                    it,
                    trackingCapabilities,
                    this.flag,
                    onTitleChange,
                    onTypeSelect,
                    onSourceSelect,
                    onSave,
                    onDelete,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
        }
    }
}
