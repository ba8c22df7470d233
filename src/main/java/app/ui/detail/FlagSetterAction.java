/*
 * Wraps one MutableState and, according to variant, either writes a fixed value into it or reads
 * it and returns what it holds. Writing variants store TRUE, FALSE or null and return
 * Unit.INSTANCE. Reading variants return either the held value itself or the result of calling it.
 */
package app.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;
import app.home.ClassicFocusArtwork;

public final class FlagSetterAction implements Function0 {
    public final int variant;
    public final MutableState state;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                // The held value is cast to ClassicFocusArtwork; any other type throws
                // ClassCastException, while null passes the cast and is returned.
                return (ClassicFocusArtwork) this.state.getValue();
            case 5:
                // Case 5 stands in left-out FlagSetterActionPending.java: it reads
                // CatalogPayloadItem.payload, which no file of the build declares.
                throw new kotlin.NotImplementedError("FlagSetterAction variant 5: see FlagSetterActionPending.java");
            case 6:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                // A null held value throws NullPointerException on unboxing, so this branch
                // returns only a non-null Boolean.
                Boolean value = (Boolean) this.state.getValue();
                value.booleanValue();
                return value;
            case 8:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 9:
                // The state must hold a Function0 whose result is a Boolean; getClass on the next
                // line throws NullPointerException when that result is null.
                Boolean result = (Boolean) ((Function0) this.state.getValue()).invoke();
                result.getClass();
                return result;
            case 10:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(null);
                return Unit.INSTANCE;
            // Any variant without its own case, for example 14 or -1, stores TRUE.
            default:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }

    public FlagSetterAction(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }
}
