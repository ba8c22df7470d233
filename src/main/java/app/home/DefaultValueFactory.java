/*
 * Zero-argument factory whose kind picks the value produced on each invoke: kinds 0 and 1 build a
 * new g1.o1_2 from 0, kinds 2 and 3 from -1, kind 4 throws SerializationException, kind 5 calls
 * g1.h_2.s with null, and any other kind calls it with LibraryMode.Saved.
 */
package app.home;

import kotlin.jvm.functions.Function0;

import app.library2.LibraryMode;

public final class DefaultValueFactory implements Function0 {

    public final int kind;

    public DefaultValueFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new g1.o1_2(0);
            case 1:
                return new g1.o1_2(0);
            case 2:
                return new g1.o1_2(-1);
            case 3:
                return new g1.o1_2(-1);
            case 4:
                throw new kotlinx.serialization.SerializationException("It is not possible to retrieve an array serializer using KClass alone, use KType instead or ArraySerializer factory");
            case 5:
                return g1.h_2.s(null);
            default:
                return g1.h_2.s(LibraryMode.Saved);
        }
    }
}
