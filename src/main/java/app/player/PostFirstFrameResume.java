/*
 * Stateless ChapterListFilter subtype. Any two instances are equal, share one constant hash and
 * print with callPlay=true.
 */
package app.player;

public final class PostFirstFrameResume extends ChapterListFilter {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PostFirstFrameResume;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "PostFirstFrameResume(callPlay=true)";
    }
}
