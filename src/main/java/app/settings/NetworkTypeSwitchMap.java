/*
 * Builds, at class load, a table that turns a NetworkType position into case 1, 2 or 3 for
 * positions 0, 1 and 2.
 */
package app.settings;

import app.network.NetworkType;

public abstract class NetworkTypeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$network$NetworkType;

    static {
        // Slots are written by fixed position, not through ordinal(), so the cases follow
        // NetworkType's declaration order. Reordering that enum would shift which constant gets
        // which case.
        int[] iArr = new int[NetworkType.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // If Wifi is gone at run time, reading it throws NoSuchFieldError, which skips the
            // write and leaves the slot 0.
            NetworkType type = NetworkType.Wifi;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            NetworkType type = NetworkType.Wifi;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] iArr2 = new int[NetworkStatus.values().length];
        try {
            iArr2[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$network$NetworkType = iArr;
    }
}
