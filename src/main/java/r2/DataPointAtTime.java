/*
 * Mutable sample that pairs a position value with its timestamp; VelocityTracker1D overwrites
 * these in place as its ring buffer wraps.
 */
package r2;

import app.sync2.ComposeHelpers;

public final class DataPointAtTime {
    public float dataPoint;
    public long time;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataPointAtTime)) {
            return false;
        }
        DataPointAtTime dataPointAtTime = (DataPointAtTime) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return this.time == dataPointAtTime.time && Float.compare(this.dataPoint, dataPointAtTime.dataPoint) == 0;
    }

    @Override
    public final int hashCode() {
        // Float.hashCode uses the same bit view as Float.compare, so points that are equal also
        // hash alike.
        return Float.hashCode(this.dataPoint) + (Long.hashCode(this.time) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sbA = new StringBuilder("DataPointAtTime(time=");
        sbA.append(this.time);
        sbA.append(", dataPoint=");
        return ComposeHelpers.appendFloatChar(sbA, this.dataPoint, ')');
    }
}
