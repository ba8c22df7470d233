/*
 * Zero-argument action with two kinds chosen by constructor. Kind 0 passes the preview and then
 * the second MetaPreview to the same Function1, skipping whichever is null; kind 1 calls the
 * Function2 with the preview and the addon base URL read from the handler.
 */
package app.home;

import com.sysalin.tv.domain.model.MetaPreview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MetaPreviewAction implements Function0 {

    public final int $kind;
    public final MetaPreview preview;
    public final Object payload;
    public final Object handler;

    /**
     * Kind 0 constructor: handler holds the Function1 and payload the second preview, the reverse
     * of the kind 1 layout.
     */
    public MetaPreviewAction(MetaPreview metaPreview, Function1 onPreviewLoaded, MetaPreview metaPreview2) {
        this.$kind = 0;
        this.preview = metaPreview;
        this.handler = onPreviewLoaded;
        this.payload = metaPreview2;
    }

    /**
     * Field roles swap here: payload holds the Function2 and handler holds the HomeIconsAndDrag
     * value, a catalog item's payload (CatalogFocusKey) whose addon base URL is handed on.
     */
    public MetaPreviewAction(Function2 function2, MetaPreview metaPreview, HomeIconsAndDrag homeIconsAndDrag) {
        this.$kind = 1;
        this.payload = function2;
        this.preview = metaPreview;
        this.handler = homeIconsAndDrag;
    }

    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                Function1 function1 = (Function1) this.handler;
                MetaPreview metaPreview = this.preview;
                // Nulls are skipped per value, so with only the second preview set the callback
                // runs once; with both set it runs twice, first preview first.
                if (metaPreview != null) {
                    function1.invoke(metaPreview);
                }
                MetaPreview metaPreview2 = (MetaPreview) this.payload;
                if (metaPreview2 != null) {
                    function1.invoke(metaPreview2);
                }
                return Unit.INSTANCE;
            default:
                ((Function2) this.payload).invoke(this.preview, ((CatalogFocusKey) this.handler).getAddonBaseUrl());
                return Unit.INSTANCE;
        }
    }
}
