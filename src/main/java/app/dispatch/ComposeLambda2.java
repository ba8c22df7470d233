package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import app.sync4.AuthScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument Compose callback that keeps three objects and one boolean and, when invoked, passes
 * them to one of sixteen composables chosen by kind. The casts in invoke are fixed per kind, so
 * the stored objects must match the types that kind expects, or invoke throws ClassCastException.
 */
public final class ComposeLambda2 implements Function2 {
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always kind 14. The URL field built in invoke reads first as the state, second as the
     * Function1 and third as the FocusRequester given to b2.d_2.d.
     */
    public ComposeLambda2(MutableState first, boolean flag, Function1 second, FocusRequester third) {
        this.kind = 14;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
    }

    /**
     * The three general constructors differ only in where the boolean sits in the argument list.
     * Each stores the kind it is given unchanged.
     */
    public ComposeLambda2(Object obj, Object obj2, Object obj3, boolean z, int flags, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.flag = z;
    }

    public ComposeLambda2(Object obj, boolean z, Object obj2, Object obj3, int flags, int i) {
        this.kind = i;
        this.first = obj;
        this.flag = z;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Always kind 5, the action button case.
     */
    public ComposeLambda2(String first, String second, boolean flag, Function1 third, int flags) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
    }

    public ComposeLambda2(boolean z, Object obj, Object obj2, Object obj3, int flags, int i) {
        this.kind = i;
        this.flag = z;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Every kind except 14 only checks that the second argument is non-null and ignores its value.
     * Kinds outside 0 to 14 fall through to the ambient mode observer.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = 1;
        int i2 = this.kind;
        Object obj3 = this.third;
        boolean z = this.flag;
        Object obj4 = this.second;
        Object obj5 = this.first;
        switch (i2) {
            // Kinds 0-11, 13, 14 and the last stand in left-out ComposeLambda2Pending.java: the composables they call
            // (Ranges, TextComposables and CustomThemeDialog in these forms, SettingsScreensKt, DeviceMemory, SettingsAction,
            // ImagePreviews, CatalogKeyResolver, ServerScreensKt, AppHelpers.ObserveAmbientMode) are not in the build.
            case 12:
                Composer composerImpl13 = (Composer) obj;
                obj2.getClass();
                AuthScreen.ManualCodeSection((String) obj5, (String) obj4, (Long) obj3, z, composerImpl13, g1.h_2.J(1));
                return Unit.INSTANCE;
            default:
                throw new kotlin.NotImplementedError("ComposeLambda2 kind " + i2 + ": see ComposeLambda2Pending.java");
        }
    }
}
