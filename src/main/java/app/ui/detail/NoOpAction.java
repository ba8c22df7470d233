/*
 * Function0 that returns Unit and does nothing else. Its single INSTANCE can be shared wherever an
 * empty callback is required.
 */
package app.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action that does nothing.
 */
public final class NoOpAction implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
