/*
 * Stateless config type whose instances all equal one another and report a glyph size of 10000 and
 * a cache size of 128.
 */
package app.player2;

public final class AssHandlerConfig {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof AssHandlerConfig;
    }

    @Override
    public final int hashCode() {
        // Evaluates to 128 + 10000 * 31 = 310128 for every instance.
        return Integer.hashCode(128) + (Integer.hashCode(10000) * 31);
    }

    @Override
    public final String toString() {
        return "AssHandlerConfig(glyphSize=10000, cacheSize=128)";
    }
}
