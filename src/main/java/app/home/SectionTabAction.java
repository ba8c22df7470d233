/*
 * Receives a tab index, passes it to indexState.i and sets the section name held in a
 * MutableState; mode 0 selects upcoming_section and any other mode continue_watching.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SectionTabAction implements Function1 {
    public final int mode;
    public final g1.o1_2 indexState;
    public final MutableState sectionState;

    public SectionTabAction(int mode, MutableState mutableState, g1.o1_2 counterState) {
        this.mode = mode;
        this.indexState = counterState;
        this.sectionState = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                int intValue = ((Number) obj).intValue();
                // The index is handed over before the section name changes; the two modes differ
                // only in the string written.
                this.indexState.i(intValue);
                this.sectionState.setValue("upcoming_section");
                return Unit.INSTANCE;
            default:
                int intValue2 = ((Number) obj).intValue();
                this.indexState.i(intValue2);
                this.sectionState.setValue("continue_watching");
                return Unit.INSTANCE;
        }
    }
}
