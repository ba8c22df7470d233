/*
 * One Function1 whose behaviour is chosen by kind. Kinds 0 and 1 set a task's enabled state from
 * flag and return a DeferredStopper that can later disable that task. Any other kind appends an
 * encoded byte to a StringBuilder.
 */
package app.callbacks;

import callback.TaskBase;

import lifecycle.LifecycleOwnerState;

import io.ktor.http.CodecsKt;

import kotlin.jvm.functions.Function1;

public final class CodecLambda implements Function1 {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public CodecLambda(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // The stopper gets this branch's kind number, so its cancel casts the task back to
                // ConfigurableTask; a wrong argument type throws ClassCastException.
                TaskBase task = (ConfigurableTask) this.target;
                LifecycleOwnerState state = (LifecycleOwnerState) obj;
                task.setEnabled(this.flag);
                return new DeferredStopper(state, task, 0);
            }
            case 1: {
                ManagedTask task = (ManagedTask) this.target;
                LifecycleOwnerState state = (LifecycleOwnerState) obj;
                task.setEnabled(this.flag);
                return new DeferredStopper(state, task, 1);
            }
            default: {
                StringBuilder builder = (StringBuilder) this.target;
                byte bByteValue = ((Byte) obj).byteValue();
                return CodecsKt.appendEncodedByte(builder, this.flag, bByteValue);
            }
        }
    }
}
