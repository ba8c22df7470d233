/*
 * Writes one fixed value into a shared MutableState each time it is invoked, with the value chosen
 * by the step fixed at construction. Steps 3, 6, 7, 8, 10, 11, 15, 18, 20, 27 and 28, and every
 * step outside 0 to 28, write TRUE. Steps 21 and 24 write null, and all other steps write FALSE.
 * Calling it again repeats the same write, and it always returns Unit.INSTANCE.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApiKeyClickHandler implements Function0 {
    /**
     * Selects which value invoke writes; for example, step 6 writes TRUE and step 9 writes FALSE.
     */
    public final int step;
    /**
     * Held by reference, so every other holder of the same state sees the write. Compose schedules
     * readers of a MutableState for recomposition after setValue.
     */
    public final MutableState flag;

    public ApiKeyClickHandler(int step, MutableState flag) {
        this.step = step;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Negative steps and steps above 28 fall through to default and write TRUE, the same as
        // step 28.
        switch (this.step) {
            case 0:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 9:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 15:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 16:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 19:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 20:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 21:
                // Here the state is cleared to null rather than set to a Boolean, so it must
                // accept null, and readers have to handle a third, unset case.
                this.flag.setValue(null);
                return Unit.INSTANCE;
            case 22:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                // Same null write as step 21.
                this.flag.setValue(null);
                return Unit.INSTANCE;
            case 25:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 27:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 28:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
