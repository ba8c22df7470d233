/*
 * Maps a list position to a string type key chosen by mode: 15 yields "content_card", 16 yields
 * "catalog_row", and any other mode yields null.
 */
package app.player;

import com.sysalin.tv.domain.model.CatalogRow;
import com.sysalin.tv.domain.model.MetaPreview;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemTypeProvider implements Function1 {
    public final int mode;
    public final List items;

    public ItemTypeProvider(List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final Object invoke(Object position) {
        switch (this.mode) {
            case 15:
               // Each branch looks up the element before returning a constant. So with mode 15,
               // position 5 on a three-item list throws, and an element of the wrong class fails
               // the cast.
               MetaPreview item = (MetaPreview) this.items.get(((Number)position).intValue());
                return "content_card";
            case 16:
               CatalogRow row = (CatalogRow) this.items.get(((Number)position).intValue());
                return "catalog_row";
            default:
                this.items.get(((Number)position).intValue());
                return null;
        }
    }
}
