// Stand-in for coroutines2.CardStyleProvider, an invented-package name of androidx.compose.foundation.gestures.BringIntoViewSpec
// (app.ui2.FlingDecayProvider): how far a scroll container moves to show a focused child, and the spec it moves with.
package coroutines2;

public interface CardStyleProvider extends androidx.compose.foundation.gestures.BringIntoViewSpec {
    @Override
    float calculateScrollDistance(float offset, float size, float containerSize);

    animation.AnimationSpec scrollAnimationSpec();
}
