/*
 * Implements a two-argument function that, when invoked with a Composer and an integer flag word,
 * turns the captured character into a one-character string and passes it to a text call with a
 * style read from the composer, or takes the else branch when the flags allow skipping.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.shapes.j2_2;

// Draws a single character as text in the current typography style.
public final class CharTextLambda implements Function2 {
    public final char ch;

    public CharTextLambda(char ch) {
        this.ch = ch;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // Only low bits equal to 2 clear this: for example 6 gives 6 & 3 = 2, so mustRun is false,
        // while 3 gives 3 & 3 = 3, so mustRun is true and forceFlag is 1.
        boolean mustRun = (intValue & 3) != 2;
        int forceFlag = intValue & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        // skips the content when nothing changed
        if (composerImpl.U(forceFlag, mustRun)) {
            String text = String.valueOf(this.ch);
            h3.s0_2 style = ((y5.i2_2) composerImpl.j(j2_2.a)).h;
            y5.h2_2.b(text, null, 0L, 0L, l3.s_2.i, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 196608, 0, 65502);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
