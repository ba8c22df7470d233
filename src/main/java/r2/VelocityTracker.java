/*
 * Tracks pointer velocity in two dimensions by feeding x and y into two VelocityTracker1D
 * instances, both built with the default non-differential Lsq2 settings. addMovement resets on a
 * press and records historical and current positions. It resets again if the pointer lifts more
 * than 40 after the previous event. calculateVelocity queries both axes and packs the two results.
 */
package r2;

import kotlin.collections.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.library.AppHelpers;

import c2.DurationValue;

import q2.ResultItem;
import q2.ResultItemHelper;

import t3.ContentTypeProvider;

public final class VelocityTracker {
    public long previousTime;
    public final VelocityTracker1D xVelocityTracker;
    public final VelocityTracker1D yVelocityTracker;

    public VelocityTracker() {
        VelocityStrategy velocityStrategy = VelocityStrategy.Lsq2;
        this.xVelocityTracker = new VelocityTracker1D();
        this.yVelocityTracker = new VelocityTracker1D();
    }

    public final void addDataPoint(long j, long j2) {
        // The high 32 bits of the packed position hold the float bits of x, and the low 32 bits
        // hold those of y.
        this.xVelocityTracker.addDataPoint(j, Float.intBitsToFloat((int) (j2 >> 32)));
        this.yVelocityTracker.addDataPoint(j, Float.intBitsToFloat((int) (j2 & 4294967295L)));
    }

    public final void addMovement(long j, ResultItem resultItem) {
        boolean zB = ResultItemHelper.changedToDown(resultItem);
        long j2 = resultItem.uptime;
        if (zB) {
            // A new press discards samples from any earlier gesture.
            resetTracking();
        }
        // The position of the lift event itself is not recorded.
        if (!ResultItemHelper.changedToUp(resultItem)) {
            List list = resultItem.history;
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
            int size = ((Collection) list).size();
            for (int i = 0; i < size; i++) {
                q2.HistoryEntry historyEntry = (q2.HistoryEntry) list.get(i);
                addDataPoint(historyEntry.uptime, DurationValue.plus(historyEntry.position, j));
            }
            addDataPoint(j2, DurationValue.plus(resultItem.position, j));
        }
        // A pointer lifted after a long pause starts a fresh track.
        if (ResultItemHelper.changedToUp(resultItem) && j2 - this.previousTime > 40) {
            resetTracking();
        }
        this.previousTime = j2;
    }

    public final long calculateVelocity(long j) {
        // j packs the maximum speed for each axis, and both must be positive.
        if (!(ContentTypeProvider.getX(j) > 0.0f) || !(ContentTypeProvider.getY(j) > 0.0f)) {
            t2.Preconditions.throwIllegalArgument("maximumVelocity should be a positive value. You specified=" + ContentTypeProvider.asString(j));
        }
        return AppHelpers.packFloats(this.xVelocityTracker.calculateVelocity(ContentTypeProvider.getX(j)), this.yVelocityTracker.calculateVelocity(ContentTypeProvider.getY(j)));
    }

    public final void resetTracking() {
        VelocityTracker1D velocityTracker1D = this.xVelocityTracker;
        // Nulling every slot makes calculateVelocity return 0 at once until new samples arrive.
        Arrays.fill(velocityTracker1D.dataPoints, null);
        velocityTracker1D.index = 0;
        VelocityTracker1D velocityTracker1D2 = this.yVelocityTracker;
        Arrays.fill(velocityTracker1D2.dataPoints, null);
        velocityTracker1D2.index = 0;
        this.previousTime = 0L;
    }
}
