/*
 * A final view model whose only state is an insertion-ordered map of values.
 */
package androidx.lifecycle;

import java.util.LinkedHashMap;

public final class KeyedViewModel extends ViewModel {

    public final LinkedHashMap values = new LinkedHashMap();
}
