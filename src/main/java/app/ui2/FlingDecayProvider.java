/*
 * Supplies list scrolling behaviour: how far to scroll to bring an item into place, and the
 * animation spec used for that scroll.
 */
package app.ui2;

import animation.AnimationSpec;
import app.animation.AnimationSpecs;
import app.animation.ThumbAnimationSpec;

import app.theme.MotionDurations;
import app.theme.MotionSpecs;

import coroutines2.CardStyleProvider;

public final class FlingDecayProvider implements CardStyleProvider {

    public final ThumbAnimationSpec decaySpec;

    public FlingDecayProvider() {
        MotionDurations durations = MotionSpecs.tokens.durations;
        this.decaySpec = AnimationSpecs.spec(0.95f, 180, null, 4);
    }

    // Scrolls so the item's centre sits at 42% of the container; a small forward shift of a fully visible item is skipped.
    @Override
    public final float calculateScrollDistance(float offset, float size, float containerSize) {
        // An empty container or item never scrolls.
        if (containerSize <= 0.0f || size <= 0.0f) {
            return 0.0f;
        }
        float anchorFraction = 0.42f;
        float distance = (size / 2.0f) + offset - (anchorFraction * containerSize);
        // Example: offset 330, size 200 and container 1000 give 100 + 330 - 420 = 10, inside the 0
        // to 12 band, so the result is 0; offset 100 gives -220 instead.
        if (offset >= 0.0f && offset + size <= containerSize && distance > 0.0f && distance < 12.0f) {
            return 0.0f;
        }
        return distance;
    }

    @Override
    public final AnimationSpec scrollAnimationSpec() {
        return this.decaySpec;
    }
}
