/*
 * Task whose run calls a replaceable Function0; until setAction is called, it runs a
 * LazyValueFactory built with 16.
 */
package app.callbacks;

import app.ixrivo.LazyValueFactory;

import callback.TaskBase;

import kotlin.jvm.functions.Function0;

public final class ConfigurableTask extends TaskBase {
    public Function0 action = new LazyValueFactory(16);

    public ConfigurableTask(CallbackOwner owner) {
        super(owner);
    }

    @Override
    public final void run() {
        this.action.invoke();
    }

    public final void setAction(Function0 function0) {
        this.action = function0;
    }
}
