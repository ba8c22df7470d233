/*
 * Returns the opposite of the flag captured at construction as a boxed Boolean. The field is
 * final, so every call on one instance returns the same answer.
 */
package app.home;

import kotlin.jvm.functions.Function0;

public final class NegatedBooleanProvider implements Function0 {
    public final boolean $isFocused;

    public NegatedBooleanProvider(boolean isFocused) {
        this.$isFocused = isFocused;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(!this.$isFocused);
    }
}
