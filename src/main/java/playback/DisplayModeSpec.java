/*
 * Immutable value describing one display mode by its id, pixel width and height, and refresh rate,
 * with equality, hashing and text built from all four fields.
 */
package playback;

import app.sync2.ComposeHelpers;
import util2.HashCombiner;

public final class DisplayModeSpec {
    public final int height;
    public final int modeId;
    public final float refreshRate;
    public final int width;

    public DisplayModeSpec(int modeId, int width, int height, float refreshRate) {
        this.modeId = modeId;
        this.width = width;
        this.height = height;
        this.refreshRate = refreshRate;
    }

    public final int getHeight() {
        return this.height;
    }

    public final float getRefreshRate() {
        return this.refreshRate;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DisplayModeSpec) {
            DisplayModeSpec d = (DisplayModeSpec) object;
            // Float.compare makes two NaN rates equal and tells 0.0 from -0.0, which keeps equals
            // in line with the Float.hashCode used below.
            return this.modeId == d.modeId && this.width == d.width && this.height == d.height && Float.compare(this.refreshRate, d.refreshRate) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order modeId, width, height, refreshRate, passing the running
        // result and multiplier 31 to HashCombiner at each step.
        int result = Integer.hashCode(this.modeId) * 31;
        result = HashCombiner.mixInt(this.width, result, 31);
        result = HashCombiner.mixInt(this.height, result, 31);
        return Float.hashCode(this.refreshRate) + result;
    }

    @Override
    public String toString() {
        // The helper gets modeId, width and the labels up to height; the height value and the
        // refresh rate are appended after it.
        StringBuilder sb = ComposeHelpers.startWithInts(this.modeId, "DisplayModeSpec(modeId=", ", width=", ", height=", this.width);
        sb.append(this.height);
        sb.append(", refreshRate=");
        sb.append(this.refreshRate);
        sb.append(")");
        return sb.toString();
    }
}
