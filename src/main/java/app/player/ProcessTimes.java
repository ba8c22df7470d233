/*
 * Immutable pair of longs with field-wise equals, a 31-based hashCode, and a toString that labels
 * the two values cpuTicks and majorFaults.
 */
package app.player;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class ProcessTimes {
    public final long name;
    public final long size;

    public ProcessTimes(long name, long size) {
        this.name = name;
        this.size = size;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ProcessTimes) {
            ProcessTimes caller = (ProcessTimes) obj;
            if (this.name != caller.name) {
                return false;
            }
            if (this.size != caller.size) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        int size2 = Long.hashCode(this.name);
        // Computes 31 * hash(name) + hash(size); for example, name 1 and size 2 give 33.
        return Long.hashCode(this.size) + size2*31;
    }

    public String toString() {
        // name is printed first as cpuTicks and size second as majorFaults, closed by ")".
        StringBuilder sb = HashCombiner.startLongBuilder(this.name, "ProcTimes(cpuTicks=", ", majorFaults=");
        return StringHelpers.appendLongThenStr(this.size,  ")", sb);
    }
}
