/*
 * Immutable set of three Dolby Vision decoder profile flags with value equality, hashing and text.
 */
package playback;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class DolbyVisionSupport {
    public final boolean dvheDtb;
    public final boolean dvheStn;
    public final boolean dvheSt;

    public DolbyVisionSupport(boolean dvheDtb, boolean dvheStn, boolean dvheSt) {
        this.dvheDtb = dvheDtb;
        this.dvheStn = dvheStn;
        this.dvheSt = dvheSt;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DolbyVisionSupport)) return false;
        DolbyVisionSupport o = (DolbyVisionSupport) other;
        if (this.dvheDtb != o.dvheDtb) return false;
        if (this.dvheStn != o.dvheStn) return false;
        return this.dvheSt == o.dvheSt;
    }

    public int hashCode() {
        // Folds dvheDtb, dvheStn and dvheSt in the same order equals compares them, using
        // multiplier 31.
        int result = Boolean.hashCode(this.dvheDtb);
        result = HashCombiner.mixBoolean(result * 31, 31, this.dvheStn);
        return result + Boolean.hashCode(this.dvheSt);
    }

    public String toString() {
        // The text starts with DvDecoderProfileSupport rather than the class name, so searches in
        // logs must use that label.
        StringBuilder sb = HashCombiner.startWithBooleans("DvDecoderProfileSupport(dvheDtb=", this.dvheDtb, ", dvheStn=", this.dvheStn, ", dvheSt=");
        return StringHelpers.appendBoolThenStr(sb, this.dvheSt, ")");
    }
}
