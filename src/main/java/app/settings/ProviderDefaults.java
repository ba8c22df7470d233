/*
 * Zero-argument factory whose result is chosen by kind. Kinds 0 to 4 and 18 return s applied to
 * Boolean.FALSE, and kinds 19 and 20 return s applied to null. Kind 17 builds a new instance of
 * the imported no-argument class, and kind 21 returns new g1.o1_2(0). Kinds 9 and 11 to 16 throw
 * IllegalStateException with a message naming the absent local.
 */
package app.settings;

import com.sysalin.tv.lorrano.Ass;


import kotlin.jvm.functions.Function0;

public final class ProviderDefaults implements Function0 {
    public final int kind;

    public ProviderDefaults(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The kind is read on every invoke, so one instance always takes the same branch. Kinds 17
        // and 21 create a fresh object per call, so callers never share one between invocations.
        switch (this.kind) {
            case 0:
                return g1.h_2.s(Boolean.FALSE);
            case 1:
                return g1.h_2.s(Boolean.FALSE);
            case 2:
                return g1.h_2.s(Boolean.FALSE);
            case 3:
                return g1.h_2.s(Boolean.FALSE);
            case 4:
                return g1.h_2.s(Boolean.FALSE);
            // These throws happen only when invoke runs, not at construction, so building a
            // ProviderDefaults with one of these kinds succeeds.
            case 9:
                throw new IllegalStateException("No local MarkdownAnimations");
            case 11:
                throw new IllegalStateException("CompositionLocal ReferenceLinkHandler not present");
            case 12:
                throw new IllegalStateException("No local MarkdownColors");
            case 13:
                throw new IllegalStateException("No local MarkdownTypography");
            case 14:
                throw new IllegalStateException("No local Padding");
            case 15:
                throw new IllegalStateException("No local MarkdownDimens");
            case 16:
                throw new IllegalStateException("No local ImageTransformer");
            case 17:
                return new Ass();
            case 18:
                return g1.h_2.s(Boolean.FALSE);
            case 19:
                return g1.h_2.s(null);
            case 20:
                return g1.h_2.s(null);
            case 21:
                return new g1.o1_2(0);
            // Kinds whose factories are minified library internals stand in left-out ProviderDefaultsPending.java.
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            default:
                throw new kotlin.NotImplementedError("ProviderDefaults kind " + this.kind + ": see ProviderDefaultsPending.java");
        }
    }
}
