/*
 * Wraps a callback in a Function0 that either runs or skips it, based on a boolean fixed at
 * construction. classId decides whether a true or a false condition is the one that triggers the
 * call. All three fields are set once, and each invoke re-checks the same stored condition, so
 * repeated calls on one instance give the same outcome. Whatever branch runs, invoke returns
 * Unit.INSTANCE and never passes the callback's own result back.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the wrapped function depending on the condition: each variant either
// requires the condition to hold or requires it not to.
public final class ConditionalInvoker implements Function0 {
    /**
     * Selects the branch in invoke: ids 0, 1, 3 to 7 and 15 run the callback when condition is
     * true, and ids 2 and 8 to 14 run it when condition is false.
     */
    public final int classId;
    public final boolean condition;
    public final Function0 function;

    public ConditionalInvoker(boolean condition, Function0 function, int classId) {
        this.classId = classId;
        this.condition = condition;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        // Any id outside 0 to 15, including negatives, falls to the default branch and so behaves
        // like the ids that run on false; for example, classId 20 with condition false calls the
        // function once.
        switch (this.classId) {
            case 0:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 4:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 6:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 7:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 8:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 9:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 10:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 11:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 12:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 13:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 14:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            case 15:
                if (this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (!this.condition) {
                    this.function.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
