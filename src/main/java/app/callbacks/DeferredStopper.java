/*
 * Keeps a task and a kind so that cancel can later disable the task; the lifecycle state argument
 * is not stored.
 */
package app.callbacks;

import callback.TaskBase;

import lifecycle.LifecycleOwnerState;

public final class DeferredStopper {
    public final int kind;
    public final TaskBase task;

    public DeferredStopper(LifecycleOwnerState lifecycleOwnerState, TaskBase taskBase, int i) {
        this.kind = i;
        this.task = taskBase;
    }

    public final void cancel() {
        // Kind 0 expects a ConfigurableTask and any other kind a ManagedTask; a mismatch throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                ((ConfigurableTask) this.task).setEnabled(false);
                break;
            default:
                ((ManagedTask) this.task).setEnabled(false);
                break;
        }
    }
}
