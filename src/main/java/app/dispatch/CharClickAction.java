/*
 * Adapts a char-taking callback into a no-argument action: each invoke boxes the stored char,
 * passes it to onCharClick and then returns Unit.
 */
package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CharClickAction implements Function0 {

    public final Function1 onCharClick;

    public final char value;

    public CharClickAction(Function1 onCharClick, char value) {
        this.onCharClick = onCharClick;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Character character = Character.valueOf(this.value);
        this.onCharClick.invoke(character);
        return Unit.INSTANCE;
    }
}
