/*
 * Runs one of three confirm actions picked by classId, reading inputState and calling onConfirmed
 * only when that branch's rule allows it.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ConditionalCallback implements Function0 {
    /**
     * Id 0 parses a number from a String state and id 1 passes a String state on. Any other id
     * reads a Boolean state, and the state must have that type or the cast fails.
     */
    public final int classId;
    public final boolean readOnly;
    public final Function1 onConfirmed;
    public final MutableState inputState;

    public ConditionalCallback(boolean z, Function1 function1, MutableState state, int i) {
        this.classId = i;
        this.readOnly = z;
        this.onConfirmed = function1;
        this.inputState = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Keeps only the digits of the input and confirms a positive number
                String str = (String) this.inputState.getValue();
                // Strips every non-digit, so "1,200" yields 1200. An empty result or a number too
                // large for int gives null, and 0 is rejected by the check below.
                Integer number = StringsKt.toIntOrNull(new Regex("[^0-9]").replace(str, ""));
                if (!this.readOnly && number != null && number.intValue() > 0) {
                    this.onConfirmed.invoke(number);
                }
                return Unit.INSTANCE;
            case 1:
                if (this.readOnly) {
                    String str2 = (String) this.inputState.getValue();
                    this.onConfirmed.invoke(str2);
                }
                return Unit.INSTANCE;
            default:
                boolean z = this.readOnly;
                // A true readOnly sends false. A false readOnly sends true, but only when the
                // state is true; when both are false nothing is sent.
                if (z || ((Boolean) this.inputState.getValue()).booleanValue()) {
                    Boolean boolValueOf = Boolean.valueOf(!z);
                    this.onConfirmed.invoke(boolValueOf);
                }
                return Unit.INSTANCE;
        }
    }
}
