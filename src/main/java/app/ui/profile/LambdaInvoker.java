/*
 * Packs the arguments of one of six composable calls into a single Function2 so Compose can invoke
 * it later with a Composer. Each constructor fixes kind and spreads its values over the generic
 * fields first to fifth, flag1, flag2 and callback. invoke switches on kind, casts the fields back
 * to the types that constructor stored, and calls ProfileEditContent, SettingsActionRow,
 * UpdateDialog, CollectionFolderItem, CollectionItem or NavigationItem. A field's real type
 * therefore depends on kind, and each case passes its values in its constructor's parameter order.
 */
package app.ui.profile;

import com.sysalin.tv.domain.model.Collection;
import com.sysalin.tv.domain.model.CollectionFolder;
import com.sysalin.tv.domain.model.UserProfile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.settings.SettingsComponents;
import app.ui.collections.CollectionItemComposables;
import app.ui.detail.HomeScreenComposables;
import app.ui.dialog.UpdateUiKt;
import app.update.UpdateUiState;
import app.update2.AppUpdate;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LambdaInvoker implements Function2 {
    // Selects which composable this lambda renders.
    public final int kind;
    /**
     * first to fifth are typed Object because each kind stores something different there. For
     * example, first holds a UserProfile, String, UpdateUiState, CollectionFolder or Collection,
     * and only the case for that kind casts it back.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * flag1 and flag2 are passed straight through; no case tests them.
     */
    public final boolean flag1;
    public final boolean flag2;
    /**
     * Every constructor takes a Function0 for callback, so unlike first to fifth it needs no cast
     * before use.
     */
    public final Function0 callback;

    /**
     * Sets kind 0 for ProfileEditContent. second and third hold Lists, and fourth and fifth hold
     * Function1 callbacks, which case 0 casts back to those types.
     */
    public LambdaInvoker(
            UserProfile first,
            List second,
            List third,
            boolean flag1,
            boolean flag2,
            Function1 fourth,
            Function0 callback,
            Function1 fifth,
            int changedBits) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.fourth = fourth;
        this.callback = callback;
        this.fifth = fifth;
    }

    /**
     * Fills second with a FocusRequester and third to fifth with Function0, the shape cases 3 and 4 cast
     * to, so kind must be 3 or 4; any other value reaches a case whose casts throw
     * ClassCastException on these fields.
     */
    public LambdaInvoker(
            Object first,
            boolean flag1,
            boolean flag2,
            FocusRequester second,
            Function0 callback,
            Function0 third,
            Function0 fourth,
            Function0 fifth,
            int changedBits,
            int kind) {
        this.kind = kind;
        this.first = first;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.second = second;
        this.callback = callback;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Sets kind 1 for SettingsActionRow. second holds a Modifier, third a FocusRequester and fifth
     * a j2.e_2 value, each cast back in case 1.
     */
    public LambdaInvoker(
            String first,
            boolean flag1,
            Function0 callback,
            Modifier second,
            FocusRequester third,
            Function0 fourth,
            j2.e_2 fifth,
            boolean flag2,
            int changedBits) {
        this.kind = 1;
        this.first = first;
        this.flag1 = flag1;
        this.callback = callback;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flag2 = flag2;
    }

    /**
     * Kind 5 has no case label, so this lambda is rendered by the default branch, NavigationItem,
     * which casts second through fifth to FocusRequester.
     */
    public LambdaInvoker(
            String first,
            boolean flag1,
            boolean flag2,
            FocusRequester second,
            FocusRequester third,
            FocusRequester fourth,
            FocusRequester fifth,
            Function0 callback,
            int changedBits) {
        this.kind = 5;
        this.first = first;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.callback = callback;
    }

    /**
     * Sets kind 2 for UpdateDialog. The three Function0 targets land in third, fourth and fifth in
     * the order given, and case 2 passes them on in that same order after callback.
     */
    public LambdaInvoker(
            UpdateUiState first,
            AppUpdate second,
            boolean flag1,
            boolean flag2,
            Function0 callback,
            Function0 thirdTarget,
            Function0 fourthTarget,
            Function0 fifthTarget,
            int changedBits) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.callback = callback;
        this.third = thirdTarget;
        this.fourth = fourthTarget;
        this.fifth = fifthTarget;
    }

    /**
     * The first argument must be the Composer composer; the returned Unit carries no result.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            // The locals are positional only. The call order first, second, third, flag1, flag2,
            // fourth, callback, fifth mirrors the kind 0 constructor, so reordering parameters
            // there means reordering them here too.
            case 0: {
                UserProfile selectedProfile = (UserProfile) this.first;
                List profileError = (List) this.second;
                List onProfileClick = (List) this.third;
                boolean isLoading = this.flag1;
                boolean onEditClick = this.flag2;
                Function1 onDeleteClick = (Function1) this.fourth;
                Function0 onAddProfileClick = (Function0) this.callback;
                Function1 onProfilesReordered = (Function1) this.fifth;
                Composer composer = (Composer) first;
                // Cases 0 and 2 pass g1.h_2.J(1572865) as the last argument, and the other cases
                // pass g1.h_2.J(1). Keep each constant with its callee when moving code between
                // cases.
                final int updatedChanged = g1.h_2.J(1572865);
                ProfileComponents.ProfileEditContent(
                    selectedProfile,
                    profileError,
                    onProfileClick,
                    isLoading,
                    onEditClick,
                    onDeleteClick,
                    onAddProfileClick,
                    onProfilesReordered,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            // Kind 1 passes flag1 and callback right after the title, and flag2 last before the
            // Composer, the same order as its constructor.
            case 1: {
                String title = (String) this.first;
                Modifier modifier = (Modifier) this.second;
                FocusRequester focusRequester = (FocusRequester) this.third;
                Function0 action = (Function0) this.fourth;
                j2.e_2 icon = (j2.e_2) this.fifth;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                SettingsComponents.SettingsActionRow(
                    title,
                    this.flag1,
                    this.callback,
                    modifier,
                    focusRequester,
                    action,
                    icon,
                    this.flag2,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            // Kind 2 reads first as UpdateUiState and second as AppUpdate, and passes both flags
            // before callback, matching the kind 2 constructor.
            case 2: {
                UpdateUiState state = (UpdateUiState) this.first;
                AppUpdate update = (AppUpdate) this.second;
                Function0 thirdAction = (Function0) this.third;
                Function0 fourthAction = (Function0) this.fourth;
                Function0 fifthAction = (Function0) this.fifth;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1572865);
                UpdateUiKt.UpdateDialog(
                    state,
                    update,
                    this.flag1,
                    this.flag2,
                    this.callback,
                    thirdAction,
                    fourthAction,
                    fifthAction,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            // Kinds 3 and 4 differ only in the type of first (CollectionFolder or Collection) and
            // in the callee. The remaining seven values go in the same order for both.
            case 3: {
                CollectionFolder folder = (CollectionFolder) this.first;
                FocusRequester focusRequester = (FocusRequester) this.second;
                Function0 thirdAction = (Function0) this.third;
                Function0 fourthAction = (Function0) this.fourth;
                Function0 fifthAction = (Function0) this.fifth;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                CollectionItemComposables.CollectionFolderItem(
                    folder,
                    this.flag1,
                    this.flag2,
                    focusRequester,
                    this.callback,
                    thirdAction,
                    fourthAction,
                    fifthAction,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            case 4: {
                Collection collection = (Collection) this.first;
                FocusRequester focusRequester = (FocusRequester) this.second;
                Function0 thirdAction = (Function0) this.third;
                Function0 fourthAction = (Function0) this.fourth;
                Function0 fifthAction = (Function0) this.fifth;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                CollectionItemComposables.CollectionItem(
                    collection,
                    this.flag1,
                    this.flag2,
                    focusRequester,
                    this.callback,
                    thirdAction,
                    fourthAction,
                    fifthAction,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
            // Reached for kind 5 and for any kind not listed above; the four FocusRequester values go in
            // field order and callback goes last.
            default: {
                String title = (String) this.first;
                FocusRequester firstFocus = (FocusRequester) this.second;
                FocusRequester secondFocus = (FocusRequester) this.third;
                FocusRequester thirdFocus = (FocusRequester) this.fourth;
                FocusRequester fourthFocus = (FocusRequester) this.fifth;
                Composer composer = (Composer) first;
                final int updatedChanged = g1.h_2.J(1);
                HomeScreenComposables.NavigationItem(
                    title,
                    this.flag1,
                    this.flag2,
                    firstFocus,
                    secondFocus,
                    thirdFocus,
                    fourthFocus,
                    this.callback,
                    composer,
                    updatedChanged);
                return Unit.INSTANCE;
            }
        }
    }
}
