/*
 * Renders one of two composables from values packed into shared Object and Function fields, using
 * the Composer from the first invoke argument. The constructor that ran fixes the variant. The
 * String constructor gives variant 0, which renders DeviceMemory.ActionSettingRow with three
 * Function0 callbacks. The PersonDetail constructor gives variant 1, which renders
 * LibraryComposables.PersonDetailContent with a Function1, a Function0 and a Modifier. invoke
 * casts the fields back to the types its constructor stored, so each variant's fields must keep
 * those types.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.sysalin.tv.domain.model.PersonDetail;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import people.LibraryComposables;

public final class PersonDetailLambda implements Function2 {
    public final boolean enabled;
    public final boolean selected;
    public final int variant;
    // Function0 for variant 0, modifier for variant 1
    public final Object actionOrModifier;
    public final Function secondCallback;
    /**
     * Holds a Function0 in variant 0 but a Function1 in variant 1, which is why the field is typed
     * as the common Function.
     */
    public final Function firstCallback;
    // String for variant 0, PersonDetail for variant 1
    public final Object subject;

    public PersonDetailLambda(String str, boolean z, boolean z2, Function0 function02, Function0 function03, Function0 function04, int i) {
        this.variant = 0;
        this.subject = str;
        this.enabled = z;
        this.selected = z2;
        this.firstCallback = (Function) function02;
        this.secondCallback = (Function) function03;
        this.actionOrModifier = function04;
    }

    public PersonDetailLambda(PersonDetail personDetail, boolean z, boolean z2, Function1 function1, Function0 function0, Modifier modifier, int i) {
        this.variant = 1;
        this.subject = personDetail;
        this.enabled = z;
        this.selected = z2;
        this.firstCallback = (Function) function1;
        this.secondCallback = (Function) function0;
        this.actionOrModifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // Both variants pass the fixed value 1 through g1.h_2.J, never a value from the
                // caller.
                int flags = g1.h_2.J(1);
                DeviceMemory.ActionSettingRow((String) this.subject, this.enabled, this.selected, (Function0) this.firstCallback, (Function0) this.secondCallback, (Function0) this.actionOrModifier, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(1);
                LibraryComposables.PersonDetailContent((PersonDetail) this.subject, this.enabled, this.selected, (Function1) this.firstCallback, (Function0) this.secondCallback, (Modifier) this.actionOrModifier, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
