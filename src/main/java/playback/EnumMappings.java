/*
 * Static tables that turn enum ordinals into small case numbers starting at 1, filled once when
 * the class loads. Each assignment sits in its own try block. A constant that is absent at run
 * time raises NoSuchFieldError, which leaves that slot at 0 while the other slots still fill.
 */
package playback;

import com.sysalin.tv.data.local.AutoplayMode;
import com.sysalin.tv.data.local.AutoSelectSourceScope;
import com.sysalin.tv.domain.model.StreamBellebexCacheState;

public abstract class EnumMappings {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$StreamBellebexCacheState;

    static {
        // Sized from values() so every ordinal is a valid index; for example, CHECKING maps to 1
        // and CACHED to 4, and any constant not listed keeps 0.
        int[] bellebexStates = new int[StreamBellebexCacheState.values().length];
        try {
            bellebexStates[StreamBellebexCacheState.CHECKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            bellebexStates[StreamBellebexCacheState.NOT_CACHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            bellebexStates[StreamBellebexCacheState.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            bellebexStates[StreamBellebexCacheState.CACHED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The public field is set only after every slot has been written.
        $SwitchMap$com$sysalin$tv$domain$model$StreamBellebexCacheState = bellebexStates;
        int[] sourceModes = new int[AutoSelectSourceScope.values().length];
        // Indexes 0 to 2 are written directly, so AutoSelectSourceScope and AutoplayMode must each
        // keep at least three constants. The catch covers only NoSuchFieldError.
        try {
            sourceModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AutoSelectSourceScope mode = AutoSelectSourceScope.ALL_SOURCES;
            sourceModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AutoSelectSourceScope mode = AutoSelectSourceScope.ALL_SOURCES;
            sourceModes[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized from AutoplayMode.values(), so that enum needs at least three constants for the
        // fixed writes below to stay in bounds.
        int[] selectionModes = new int[AutoplayMode.values().length];
        try {
            selectionModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AutoplayMode mode = AutoplayMode.MANUAL;
            selectionModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AutoplayMode mode = AutoplayMode.MANUAL;
            selectionModes[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
