/*
 * Static wrappers over platform accessibility state, content-capture importance and outline path
 * calls on Android views.
 */
package app.platform;

import android.graphics.Outline;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import canvas.Brush;

public abstract class AccessibilityCompat {
    public static CharSequence getStateDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getStateDescription();
    }

    public static void markImportantForContentCapture(View view) {
        // Sets the view's content-capture importance to the platform flag value 1.
        view.setImportantForContentCapture(1);
    }

    public static void setOutlinePath(Outline outline, Brush brush) {
        // A null brush also fails the instanceof test, so it throws instead of reaching setPath.
        if (!(brush instanceof Brush)) {
            throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
        }
        outline.setPath(brush.path);
    }

    public static void setStateDescription(AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
        accessibilityNodeInfo.setStateDescription(charSequence);
    }
}
