/*
 * Adapts KeyUtils.drawPainter to a two-argument Compose content lambda, holding the painter,
 * title, click and long-click callbacks and a selection flag until invoke supplies the Composer.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import coil3.compose.AsyncImagePainter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImagePainterContent implements Function2 {
    public final AsyncImagePainter painter;
    public final String title;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean isSelected;

    /**
     * The showPoster argument is stored as isSelected and titleState as title, and both reach
     * drawPainter in those positions.
     */
    public ImagePainterContent(AsyncImagePainter asyncImagePainter, String titleState, Function0 onClick, Function0 onLongClick, boolean showPoster, int i) {
        this.painter = asyncImagePainter;
        this.title = titleState;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.isSelected = showPoster;
    }

    /**
     * The second argument must be a non-null Integer or the cast and getClass line throws. The
     * result of g1.h_2.J(9) is forwarded in its place.
     */
    @Override
    public final Object invoke(Object composerInstance, Object intPair) {
        Composer composer = (Composer) composerInstance;
        ((Integer) intPair).getClass();
        int iUpdateChangedFlags = g1.h_2.J(9);
        KeyUtils.drawPainter(this.painter, this.title, this.onClick, this.onLongClick, this.isSelected, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
