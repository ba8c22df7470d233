// Stand-in for z.c_2, BringIntoViewSpec under its minified name: a(offset, size, containerSize) is calculateScrollDistance, b() the scroll's animation spec.
package z;

public interface c_2 extends androidx.compose.foundation.gestures.BringIntoViewSpec {
    float a(float offset, float size, float containerSize);

    /** A spec that gives none (ZeroFloatProvider) leaves the container's default animation: null here. */
    default v.j_2 b() {
        return null;
    }

    @Override
    default float calculateScrollDistance(float offset, float size, float containerSize) {
        return a(offset, size, containerSize);
    }
}
