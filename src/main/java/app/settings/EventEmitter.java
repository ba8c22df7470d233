/*
 * Turns an incoming d2.z_2 value into a DurationSuspendLambda tagged by classId, passes it to
 * onError and then calls onAutoPlayNext.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EventEmitter implements Function1 {
    public final int classId;
    public final Function1 onError;
    public final Function0 onAutoPlayNext;

    /**
     * The constructor takes the Function0 before the Function1, the reverse of the field order, so
     * callers pass onAutoPlayNext second and onError third.
     */
    public EventEmitter(int i, Function0 function0, Function1 function1) {
        this.classId = i;
        this.onError = function1;
        this.onAutoPlayNext = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The argument must be a d2.z_2; its long field a is copied into the new object
                // together with tag 0.
                long packedValue = ((d2.z_2) obj).a;
                DurationSuspendLambda durationSuspendLambda = new DurationSuspendLambda(packedValue, 0);
                this.onError.invoke(durationSuspendLambda);
                this.onAutoPlayNext.invoke();
                return Unit.INSTANCE;
            case 1:
                long packedValue2 = ((d2.z_2) obj).a;
                DurationSuspendLambda durationSuspendLambda2 = new DurationSuspendLambda(packedValue2, 1);
                this.onError.invoke(durationSuspendLambda2);
                this.onAutoPlayNext.invoke();
                return Unit.INSTANCE;
            case 2:
                long packedValue3 = ((d2.z_2) obj).a;
                DurationSuspendLambda durationSuspendLambda3 = new DurationSuspendLambda(packedValue3, 2);
                this.onError.invoke(durationSuspendLambda3);
                this.onAutoPlayNext.invoke();
                return Unit.INSTANCE;
            // Any classId other than 0, 1 or 2, negatives included, uses tag 3. Every branch calls
            // onError before onAutoPlayNext.
            default:
                long packedValue4 = ((d2.z_2) obj).a;
                DurationSuspendLambda durationSuspendLambda4 = new DurationSuspendLambda(packedValue4, 3);
                this.onError.invoke(durationSuspendLambda4);
                this.onAutoPlayNext.invoke();
                return Unit.INSTANCE;
        }
    }
}
