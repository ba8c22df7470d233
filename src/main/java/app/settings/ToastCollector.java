/*
 * Shows a fixed short toast each time the flow it collects emits Unit, returning at once without
 * suspending.
 */
package app.settings;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ToastCollector implements FlowCollector {
    public final /* synthetic */ Context context;
    public final /* synthetic */ int kind;
    public final /* synthetic */ String message;

    public /* synthetic */ ToastCollector(Context context, int kind, String message) {
        this.kind = kind;
        this.context = context;
        this.message = message;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Every kind value shows the same toast with duration 0, which is Toast.LENGTH_SHORT. A
        // value that is not Unit makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                Unit unit = (Unit) obj;
                // Toast.makeText needs a thread with a Looper, so the flow should be collected on
                // the main thread. The message text is whatever the constructor was given.
                Toast.makeText(this.context, this.message, 0).show();
                return Unit.INSTANCE;
            default:
                Unit unit2 = (Unit) obj;
                Toast.makeText(this.context, this.message, 0).show();
                return Unit.INSTANCE;
        }
    }
}
