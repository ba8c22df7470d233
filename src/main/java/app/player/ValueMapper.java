/*
 * Adapts a SelectorFunction to java.util.function.Function. For kinds 1 and 2, apply invokes the
 * target with the argument and casts the result to ConcurrentLinkedDeque.
 */
package app.player;

import app.sync.SelectorFunction;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Function;

public final class ValueMapper implements Function {
    public final Object target;
    public final int kind;

    public ValueMapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                // A target that is not a SelectorFunction, or a result that is not a
                // ConcurrentLinkedDeque, fails with ClassCastException. A null result passes the
                // cast.
                return (ConcurrentLinkedDeque) ((SelectorFunction) this.target).invoke(obj);
            case 2:
                return (ConcurrentLinkedDeque) ((SelectorFunction) this.target).invoke(obj);
            default:
                // Kinds 0 and 3-5 and the default branch stand in left-out ValueMapperPending.java.
                throw new kotlin.NotImplementedError("ValueMapper kind " + this.kind + ": see ValueMapperPending.java");
        }
    }
}
