/*
 * Flow collector that, for each emitted number, reads the item list from the CatalogGroup
 * currently held in visibleState and runs a ContinueWatchingEmission inside withContext on
 * Dispatchers.IO. That emission gets the number, the list and the captured layout, loader and
 * style values. The collecting coroutine suspends until that block finishes, so the next value is
 * not handled before the current one is done.
 */
package app.home;

import android.content.Context;
import androidx.compose.runtime.MutableState;

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

public final class ContinueWatchingEmitter implements FlowCollector {

    public final ContinueWatchingCardStyle cardStyle;
    public final Context context;
    public final float cardHeight;
    public final float cardWidth;
    public final int itemCount;
    public final i6.n_2 imageLoader;
    public final boolean isCompact;
    public final int selectedIndex;
    public final boolean showProgress;
    public final float spacing;
    public final float padding;
    public final t3.c_2 target;
    public final boolean showTitles;
    public final MutableState visibleState;

    /**
     * Constructor arguments arrive in a different order from the field declarations: state,
     * showTitles, width, height, spacing, padding, target, itemCount, selectedIndex, loader,
     * showProgress, style, compact flag, context.
     */
    public ContinueWatchingEmitter(MutableState mutableState, boolean z, float f, float f2, float f3, float f4, t3.c_2 actionTarget, int i, int i2, i6.n_2 imageLoader, boolean z2, ContinueWatchingCardStyle continueWatchingCardStyle, boolean z3, Context context) {
        this.visibleState = mutableState;
        this.showTitles = z;
        this.cardWidth = f;
        this.cardHeight = f2;
        this.spacing = f3;
        this.padding = f4;
        this.target = actionTarget;
        this.itemCount = i;
        this.selectedIndex = i2;
        this.imageLoader = imageLoader;
        this.showProgress = z2;
        this.cardStyle = continueWatchingCardStyle;
        this.isCompact = z3;
        this.context = context;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int intValue = ((Number) obj).intValue();
        // The list is read at every emission rather than captured at construction, so each run
        // sees the group current at that moment; the state must hold a non-null CatalogGroup or
        // this line throws.
        List items = ((CatalogGroup) this.visibleState.getValue()).items;
        Object withContext = BuildersKt.withContext(Dispatchers.getIO(), new ContinueWatchingEmission(intValue, items, this.showTitles, this.cardWidth, this.cardHeight, this.spacing, this.padding, this.target, this.itemCount, this.selectedIndex, this.imageLoader, this.showProgress, this.cardStyle, this.isCompact, this.context, null), continuation);
        // The result of withContext is passed back only when it is the suspension marker;
        // otherwise it is dropped and Unit is returned.
        if (withContext == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return withContext;
        }
        return Unit.INSTANCE;
    }
}
