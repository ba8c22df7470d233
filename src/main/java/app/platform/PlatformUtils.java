/*
 * Static Android helpers: bitmap byte sizing, scroll-factor and autofill-id lookups, a
 * hardware-config check, filling autofill values into a tree, and a TV channel request. Calls that
 * need API 26 are gated on Build.VERSION, so older devices skip them or get false.
 */
package app.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import kotlin.NotImplementedError;

import autofill.AutofillHost;
import autofill.AutofillTree;
import autofill.AutofillValues;
import canvas.BitmapConfigs;
import compat.AnimationEasing;

public abstract class PlatformUtils {
    public static final int getBitmapSize(Bitmap bitmap) {
        // A recycled bitmap is rejected with an IllegalStateException naming its size and config.
        if (!bitmap.isRecycled()) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception unused) {
                // Fallback estimate from bytes per pixel: 1 for ALPHA_8, 2 for RGB_565 or
                // ARGB_4444, 8 for RGBA_F16 on API 26+, else 4. Example: a 100 x 50 RGB_565 bitmap
                // gives 100 * 50 * 2 = 10000.
                Bitmap.Config config = bitmap.getConfig();
                return bitmap.getWidth() * bitmap.getHeight() * (config == Bitmap.Config.ALPHA_8 ? 1 : config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2 : (Build.VERSION.SDK_INT >= 26 && config == BitmapConfigs.rgbaF16()) ? 8 : 4);
            }
        } else {
            String str = "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + ((Object) bitmap.getConfig());
            throw new IllegalStateException(str.toString());
        }
    }

    public static AutofillId getViewAutofillId(View view) {
        return view.getAutofillId();
    }

    /**
     * The Compat variants below return the same scaled factors as these.
     */
    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getHorizontalScrollFactorCompat(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    public static float getVerticalScrollFactorCompat(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    public static final boolean isHardwareConfig(Bitmap.Config config) {
        // Below API 26 the result is always false, because the hardware config is only queried
        // from that level.
        return Build.VERSION.SDK_INT >= 26 && config == BitmapConfigs.hardware();
    }

    public static final void fillAutofillValues(AutofillHost host, SparseArray sparseArray) {
        // An empty autofill tree means there is nothing to fill, so the incoming values are
        // ignored.
        if (!host.tree.nodes.isEmpty()) {
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                int keyAt = sparseArray.keyAt(i);
                // The key is used both to read the value and to look up the matching tree node.
                AutofillValue value = AnimationEasing.toAutofillValue(sparseArray.get(keyAt));
                if (AutofillValues.isText(value)) {
                    AutofillTree tree = host.tree;
                    AutofillValues.textValue(value).toString();
                    if (tree.nodes.get(keyAt) != null) {
                        throw new ClassCastException();
                    }
                } else {
                    // Date, list and toggle values are not supported and throw
                    // NotImplementedError.
                    if (AutofillValues.isDate(value)) {
                        throw new NotImplementedError("An operation is not implemented: b/138604541: Add onFill() callback for date");
                    }
                    if (AutofillValues.isList(value)) {
                        throw new NotImplementedError("An operation is not implemented: b/138604541: Add onFill() callback for list");
                    }
                    if (AutofillValues.isToggle(value)) {
                        throw new NotImplementedError("An operation is not implemented: b/138604541:  Add onFill() callback for toggle");
                    }
                }
            }
        }
    }

    public static void requestChannelBrowsable(Context context, long l) {
        // Below API 26 the request is skipped without any signal to the caller.
        if (Build.VERSION.SDK_INT >= 26) {
            TvContract.requestChannelBrowsable(context, l);
        }
    }
}
