/*
 * Holds one MetaPreview and six display values and, when invoked with a Composer, passes them in
 * order to MetaPreviewRows.MetaPreviewItem.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import com.sysalin.tv.domain.model.MetaPreview;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Replays MetaPreviewRows.MetaPreviewItem with the captured arguments.
 */
public final class MetaPreviewLambda implements Function2 {
    public final MetaPreview meta;
    public final boolean showLabel;
    public final boolean isTv;
    public final boolean focusable;
    public final List focusRequester;
    public final boolean showScrollbar;
    public final Function1 onClick;

    public MetaPreviewLambda(MetaPreview meta, boolean showLabel, boolean isTv, boolean focusable, List focusRequester, boolean showScrollbar, Function1 onClick, int i) {
        this.meta = meta;
        this.showLabel = showLabel;
        this.isTv = isTv;
        this.focusable = focusable;
        this.focusRequester = focusRequester;
        this.showScrollbar = showScrollbar;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i = g1.h_2.J(1);
        // Arguments are positional, so the List goes fifth and the Function1 seventh, matching the
        // call in MetaPreviewItemLambda whatever the field names say. The int comes from J(1), a
        // fixed value that the caller does not supply.
        MetaPreviewRows.MetaPreviewItem(this.meta, this.showLabel, this.isTv, this.focusable, this.focusRequester, this.showScrollbar, this.onClick, composer, i);
        return Unit.INSTANCE;
    }
}
