package androidx.lifecycle;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Class to store {@code ViewModel}s.
 *
 * @see ViewModel
 */
public final class ViewModelStore2 {

    public final LinkedHashMap map = new LinkedHashMap();

    /**
     * Clears internal storage and notifies ViewModels that they are no longer used.
     */
    public final void clear() {
        // The LinkedHashMap means ViewModels are cleared in insertion order.
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            Object viewModel = it.next();
            ((ViewModel) viewModel).clear$lifecycle_viewmodel();
        }
        // The map is emptied only after every ViewModel is cleared, so an exception mid-loop
        // leaves all entries in place.
        map.clear();
    }
}
