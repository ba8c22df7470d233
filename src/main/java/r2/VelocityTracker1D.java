/*
 * Estimates velocity along one axis from recent samples. addDataPoint writes into a 20-slot ring
 * buffer whose index marks the newest sample. calculateVelocity walks back from that sample,
 * keeping samples no older than 100 and no more than 40 apart. It derives a slope with a
 * three-coefficient solver (ordinal 0, needs 3 samples) or an accumulated-energy impulse method
 * (ordinal 1, needs 2), then scales by 1000 and clamps.
 */
package r2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.RangesKt;

import app.library.AppHelpers;

public final class VelocityTracker1D {
    /**
     * Slot of the newest sample; it advances before each write, so after a reset the first sample
     * lands in slot 1.
     */
    public int index;
    public final boolean isDifferential;
    public final int requiredPoints;
    public final VelocityStrategy strategy;
    public static final int HORIZON_MILLIS = 100;
    public static final int ASSUME_POINTER_MOVE_STOPPED_MILLIS = 40;
    public static final int HISTORY_SIZE = 20;
    public final DataPointAtTime[] dataPoints = new DataPointAtTime[20];
    /**
     * Scratch array of collected sample values, newest first.
     */
    public final float[] maxVelocity = new float[20];
    /**
     * Scratch array of sample times relative to the newest sample: 0 for it, negative for older
     * ones.
     */
    public final float[] timeWeights = new float[20];
    public final float[] solverCoefficients = new float[3];

    public VelocityTracker1D(boolean z, VelocityStrategy velocityStrategy) {
        this.isDifferential = z;
        this.strategy = velocityStrategy;
        if (z && velocityStrategy.equals(VelocityStrategy.Lsq2)) {
            throw new IllegalStateException("Lsq2 not (yet) supported for differential axes");
        }
        int ordinal = velocityStrategy.ordinal();
        int points;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            points = 2;
        } else {
            points = 3;
        }
        this.requiredPoints = points;
    }

    public final void addDataPoint(long j, float f) {
        int i = (this.index + 1) % 20;
        this.index = i;
        DataPointAtTime[] dataPointAtTimeArr = this.dataPoints;
        DataPointAtTime dataPointAtTime = dataPointAtTimeArr[i];
        if (dataPointAtTime == null) {
            DataPointAtTime dataPointAtTime2 = new DataPointAtTime();
            dataPointAtTime2.time = j;
            dataPointAtTime2.dataPoint = f;
            dataPointAtTimeArr[i] = dataPointAtTime2;
            return;
        }
        dataPointAtTime.time = j;
        dataPointAtTime.dataPoint = f;
    }

    public final float calculateVelocity(float f) {
        if (!(f > 0.0f)) {
            t2.Preconditions.throwIllegalArgument("maximumVelocity should be a positive value. You specified=" + f);
        }
        int i = this.index;
        DataPointAtTime[] dataPointAtTimeArr = this.dataPoints;
        DataPointAtTime dataPointAtTime = dataPointAtTimeArr[i];
        if (dataPointAtTime == null) {
            return 0.0f;
        }
        int i2 = 0;
        DataPointAtTime dataPointAtTime2 = dataPointAtTime;
        DataPointAtTime dataPointAtTime3 = dataPointAtTime;
        float[] fArr = this.maxVelocity;
        float[] fArr2 = this.timeWeights;
        // Walks back from the newest sample until the history is too old or has a gap.
        do {
            dataPointAtTime = dataPointAtTimeArr[i];
            if (dataPointAtTime == null) {
                break;
            }
            long j = dataPointAtTime2.time;
            long j2 = dataPointAtTime.time;
            float age = (float) (j - j2);
            // For Lsq2 or differential axes the reference moves to each visited sample, so this is
            // the gap between neighbours; otherwise it stays on the newest sample and equals the
            // age.
            float fAbs = (float) Math.abs(j2 - dataPointAtTime3.time);
            if (this.strategy == VelocityStrategy.Lsq2 || this.isDifferential) {
                dataPointAtTime3 = dataPointAtTime;
            }
            if (age > HORIZON_MILLIS || fAbs > ASSUME_POINTER_MOVE_STOPPED_MILLIS) {
                break;
            }
            fArr[i2] = dataPointAtTime.dataPoint;
            fArr2[i2] = -age;
            // Steps back one slot, wrapping from 0 to 19.
            i = i == 0 ? HISTORY_SIZE : i;
            i--;
            i2++;
        } while (i2 < HISTORY_SIZE);
        float velocity = 0.0f;
        // Example: samples at 10 and 60 with Lsq2 give a gap of 50, which exceeds 40, so only one
        // sample is kept and the result is 0.
        if (i2 >= this.requiredPoints) {
            float slope;
            int iOrdinal = this.strategy.ordinal();
            if (iOrdinal == 0) {
                slope = 0.0f;
                try {
                    float[] fArr3 = this.solverCoefficients;
                    // Times are relative to the newest sample, so coefficient 1 is taken as the
                    // slope there; an IllegalArgumentException leaves the slope at 0.
                    AppHelpers.solveVandermonde(fArr2, fArr, i2, fArr3);
                    slope = fArr3[1];
                } catch (IllegalArgumentException unused) {
                }
            } else {
                if (iOrdinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                int i16 = i2 - 1;
                float f4 = fArr2[i16];
                float work = 0.0f;
                // Goes from the oldest segment to the newest, adding each segment slope's size
                // times its difference from the slope implied so far; equal timestamps are skipped
                // and the first segment is halved. Example: values 0, 10, 20 at times -20, -10, 0
                // give segment slopes 1 and 1, work 0.5 after each step, and a final slope of 1.
                for (int i17 = i16; i17 > 0; i17--) {
                    int i18 = i17 - 1;
                    float f5 = fArr2[i18];
                    if (f4 != f5) {
                        // A differential axis divides the newer sample's value by the segment's
                        // duration.
                        float f6 = (this.isDifferential ? -fArr[i18] : fArr[i17] - fArr[i18]) / (f4 - f5);
                        float f7 = f6 - (Math.signum(work) * ((float) Math.sqrt(Math.abs(work) * 2)));
                        work += Math.abs(f6) * f7;
                        if (i17 == i16) {
                            work *= 0.5f;
                        }
                    }
                    f4 = f5;
                }
                slope = Math.signum(work) * ((float) Math.sqrt(Math.abs(work) * 2));
            }
            // Multiplying by 1000 turns the example's slope of 1 into 1000.
            velocity = slope * 1000;
        }
        // Zero and NaN give 0; otherwise the sign is kept and the size is capped at f, so 1000
        // with f at 800 gives 800.
        return (velocity == 0.0f || Float.isNaN(velocity)) ? 0.0f : velocity > 0.0f ? RangesKt.coerceAtMost(velocity, f) : RangesKt.coerceAtLeast(velocity, -f);
    }

    public VelocityTracker1D() {
        this(false, VelocityStrategy.Lsq2);
    }

    /**
     * Builds a differential tracker that uses the impulse strategy.
     */
    public VelocityTracker1D(int i) {
        this(true, VelocityStrategy.Impulse);
    }
}
