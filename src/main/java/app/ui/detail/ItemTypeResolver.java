/*
 * Maps a list index to a per-item value for the kind chosen at construction. Each branch converts
 * the argument with Number.intValue and reads items at that index, so an out-of-range index throws
 * in every branch. Kinds 2, 6 and 9 return the element itself after checking that it is an
 * Integer. Kind 14 names a catalog row type, kind 16 names a carousel card type from its payload,
 * and kind 17 returns a group's rowType. All other kinds, including unlisted ones, return null.
 */
package app.ui.detail;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.home.CatalogFocusKey;
import app.home.CatalogGroup;
import app.home.CatalogItem;
import app.home.CatalogPayloadItem;
import app.home.CatalogPayloadUnsupported;
import app.home.CatalogRowItem;
import app.home.CollectionRow;
import app.home.HomeIconsAndDrag;
import app.home.ModernCarouselItem;
import app.home.PlaceholderCatalog;

public final class ItemTypeResolver implements Function1 {
    /**
     * Chooses the switch branch in invoke. It is never checked on construction, so any int is
     * accepted, and values outside 0 to 20 fall to the default branch.
     */
    public final int kind;
    /**
     * The list is indexed directly by the invoke argument. Each kind expects its own element type,
     * which the matching branch casts to.
     */
    public final List items;

    public ItemTypeResolver(List list, int listKind) {
        this.kind = listKind;
        this.items = list;
    }

    @Override
    public final Object invoke(Object indexObj) {
        int index;
        Object returned;
        switch (this.kind) {
            case 0:
                // A Long or Double argument is also accepted and truncated by intValue, so 2.7
                // reads index 2.
                index = ((Number) indexObj).intValue();
                // The value read is dropped, but the call still runs, so a bad index fails here
                // with the list's exception instead of quietly returning null.
                this.items.get(index);
                return null;
            case 1:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 2:
                index = ((Number) indexObj).intValue();
                // The cast on the next line throws ClassCastException when the element is not an
                // Integer. The element is returned exactly as it was read.
                returned = this.items.get(index);
                ((Integer) returned).intValue();
                return returned;
            case 3:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 4:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 5:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 6:
                index = ((Number) indexObj).intValue();
                returned = this.items.get(index);
                ((Integer) returned).intValue();
                return returned;
            case 7:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 8:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 9:
                index = ((Number) indexObj).intValue();
                returned = this.items.get(index);
                ((Integer) returned).intValue();
                return returned;
            case 10:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 11:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 12:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 13:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 14:
                index = ((Number) indexObj).intValue();
                // CatalogRowItem and PlaceholderCatalog both map to catalog_row, and CollectionRow
                // maps to collection_row. Any other CatalogItem throws
                // NoWhenBranchMatchedException.
                CatalogItem item = (CatalogItem) this.items.get(index);
                if (!(item instanceof CatalogRowItem)) {
                    if (item instanceof CollectionRow) {
                        return "collection_row";
                    }
                    if (!(item instanceof PlaceholderCatalog)) {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                return "catalog_row";
            case 15:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 16:
                index = ((Number) indexObj).intValue();
                HomeIconsAndDrag payload = ((ModernCarouselItem) this.items.get(index)).payload;
                String result;
                // Payload types are tested in this order. A payload that matches none of the three
                // throws NoWhenBranchMatchedException.
                if (payload instanceof CatalogPayloadUnsupported) {
                    result = "modern_cw_card";
                } else if (payload instanceof CatalogFocusKey) {
                    // The false passed to startsWith below makes the prefix test case-sensitive,
                    // so an id starting "__PLACEHOLDER_" keeps its own item type.
                    CatalogFocusKey focusKey = (CatalogFocusKey) payload;
                    // An id that StringsKt.startsWith matches against the placeholder prefix gets the
                    // shared placeholder type. Any other id gets the item's own contentType.
                    result = StringsKt.startsWith(focusKey.getItemId(), "__placeholder_", false)
                            ? "placeholder" : focusKey.getItemType();
                } else if (payload instanceof CatalogPayloadItem) {
                    result = "modern_collection_folder_card";
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return result;
            case 17:
                index = ((Number) indexObj).intValue();
                String rowType = ((CatalogGroup) this.items.get(index)).rowType;
                // A group whose rowType is null reports "modern_home_row", so this branch never
                // returns null.
                if (rowType == null) rowType = "modern_home_row";
                return rowType;
            case 18:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 19:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            case 20:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
            // Unlisted kinds, such as 21 or -1, behave like the plain branches: they read the item
            // for the bounds check and then return null.
            default:
                index = ((Number) indexObj).intValue();
                this.items.get(index);
                return null;
        }
    }

    /**
     * The third argument is not stored, so this constructor leaves the object in the same state as
     * the two-argument one.
     */
    public ItemTypeResolver(List list, int listKind, Function1 function) {
        this.kind = listKind;
        this.items = list;
    }
}
