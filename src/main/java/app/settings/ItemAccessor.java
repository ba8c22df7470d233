/*
 * Looks up an element of items at an index given as a Number and returns a result chosen by
 * classId. Id 5 returns the API type of a MetaPreview, and id 6 returns the fixed string
 * "collection_folder" for a CollectionFolder. Every other id returns null after the lookup. The
 * list is stored by reference without copying, so each call sees whatever the list holds at that
 * moment.
 */
package app.settings;

import com.sysalin.tv.domain.model.CollectionFolder;
import com.sysalin.tv.domain.model.MetaPreview;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemAccessor implements Function1 {
    public final int classId;
    public final List items;

    /**
     * Takes the list first and the id second, the reverse of the field order. The id is fixed here
     * because invoke branches on it at every call.
     */
    public ItemAccessor(List list, int i) {
        this.classId = i;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The argument must be a Number, and intValue narrows it, so a Long of 4294967297
                // becomes index 1.
                int iIntValue = ((Number) obj).intValue();
                // The element is fetched and dropped. As a result, this branch throws
                // IndexOutOfBoundsException for an index outside 0 to size minus 1 and returns
                // null otherwise. Ids 1 to 4 and 7 to 28 behave the same way.
                this.items.get(iIntValue);
                return null;
            case 1:
                int iIntValue2 = ((Number) obj).intValue();
                this.items.get(iIntValue2);
                return null;
            case 2:
                int iIntValue3 = ((Number) obj).intValue();
                this.items.get(iIntValue3);
                return null;
            case 3:
                int iIntValue4 = ((Number) obj).intValue();
                this.items.get(iIntValue4);
                return null;
            case 4:
                int iIntValue5 = ((Number) obj).intValue();
                this.items.get(iIntValue5);
                return null;
            case 5:
                int iIntValue6 = ((Number) obj).intValue();
                // The element must be a MetaPreview or the cast throws ClassCastException; the
                // result is whatever getApiType returns.
                return ((MetaPreview) this.items.get(iIntValue6)).getApiType();
            case 6:
                int iIntValue7 = ((Number) obj).intValue();
                // The cast still checks that the element is a CollectionFolder, so a wrong element
                // type throws even though the returned string does not depend on the element.
                CollectionFolder collectionFolder = (CollectionFolder) this.items.get(iIntValue7);
                return "collection_folder";
            case 7:
                int iIntValue8 = ((Number) obj).intValue();
                this.items.get(iIntValue8);
                return null;
            case 8:
                int iIntValue9 = ((Number) obj).intValue();
                this.items.get(iIntValue9);
                return null;
            case 9:
                int iIntValue10 = ((Number) obj).intValue();
                this.items.get(iIntValue10);
                return null;
            case 10:
                int iIntValue11 = ((Number) obj).intValue();
                this.items.get(iIntValue11);
                return null;
            case 11:
                int iIntValue12 = ((Number) obj).intValue();
                this.items.get(iIntValue12);
                return null;
            case 12:
                int iIntValue13 = ((Number) obj).intValue();
                this.items.get(iIntValue13);
                return null;
            case 13:
                int iIntValue14 = ((Number) obj).intValue();
                this.items.get(iIntValue14);
                return null;
            case 14:
                int iIntValue15 = ((Number) obj).intValue();
                this.items.get(iIntValue15);
                return null;
            case 15:
                int iIntValue16 = ((Number) obj).intValue();
                this.items.get(iIntValue16);
                return null;
            case 16:
                int iIntValue17 = ((Number) obj).intValue();
                this.items.get(iIntValue17);
                return null;
            case 17:
                int iIntValue18 = ((Number) obj).intValue();
                this.items.get(iIntValue18);
                return null;
            case 18:
                int iIntValue19 = ((Number) obj).intValue();
                this.items.get(iIntValue19);
                return null;
            case 19:
                int iIntValue20 = ((Number) obj).intValue();
                this.items.get(iIntValue20);
                return null;
            case 20:
                int iIntValue21 = ((Number) obj).intValue();
                this.items.get(iIntValue21);
                return null;
            case 21:
                int iIntValue22 = ((Number) obj).intValue();
                this.items.get(iIntValue22);
                return null;
            case 22:
                int iIntValue23 = ((Number) obj).intValue();
                this.items.get(iIntValue23);
                return null;
            case 23:
                int iIntValue24 = ((Number) obj).intValue();
                this.items.get(iIntValue24);
                return null;
            case 24:
                int iIntValue25 = ((Number) obj).intValue();
                this.items.get(iIntValue25);
                return null;
            case 25:
                int iIntValue26 = ((Number) obj).intValue();
                this.items.get(iIntValue26);
                return null;
            case 26:
                int iIntValue27 = ((Number) obj).intValue();
                this.items.get(iIntValue27);
                return null;
            case 27:
                int iIntValue28 = ((Number) obj).intValue();
                this.items.get(iIntValue28);
                return null;
            case 28:
                int iIntValue29 = ((Number) obj).intValue();
                this.items.get(iIntValue29);
                return null;
            // Covers id 29 and every id outside 0 to 28, negatives included, with the same
            // fetch-and-return-null behaviour.
            default:
                int iIntValue30 = ((Number) obj).intValue();
                this.items.get(iIntValue30);
                return null;
        }
    }
}
