/*
 * Settings that pick a Dolby Vision conversion mode number for a stream profile and decide whether
 * a profile is supported. resolveMode checks a forced mode first, then the preserve-mapping flag,
 * then the profile itself. supportsLevel depends on the active flag and, for profile 5, on two
 * further flags. Profiles arrive as a nullable Integer, and null counts as an unknown profile.
 */
package playback;

import app.sync2.ComposeHelpers;
import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class DolbyVisionConversionConfig {
    public final boolean active;
    public final boolean dv5Enabled;
    public final int forcedMode;
    public final boolean manualDv81;
    public final boolean preserveMapping;

    public DolbyVisionConversionConfig(int forcedMode, boolean active, boolean preserveMapping, boolean dv5Enabled, boolean manualDv81) {
        this.active = active;
        this.forcedMode = forcedMode;
        this.preserveMapping = preserveMapping;
        this.dv5Enabled = dv5Enabled;
        this.manualDv81 = manualDv81;
    }

    public final int resolveMode(Integer profile) {
        int forced = this.forcedMode;
        // Only 0 to 4 count as a forced choice; a negative or larger value, such as -1 or 5, falls
        // through to the profile rules.
        if (forced >= 0 && forced < 5) {
            return forced;
        }
        // Mapping is preserved for profile 7 streams and for streams with no known profile
        if (this.preserveMapping && (profile == null || profile.intValue() == 7)) {
            return 5;
        }
        // Example: forcedMode -1, preserveMapping false and profile 8 give 1, or 2 when manualDv81
        // is set; a null profile reaches this branch only when preserveMapping is false.
        if (profile == null || profile.intValue() != 5) {
            return this.manualDv81 ? 2 : 1;
        }
        // Reached only for profile 5 when no valid forced mode applies.
        return 3;
    }

    public final boolean supportsLevel(Integer profile) {
        if (!this.active) return false;
        // Profile 7 is supported whenever the config is active; profile 5 also needs both
        // dv5Enabled and manualDv81, and null or any other profile gives false.
        if (profile == null || profile.intValue() != 7) {
            return profile != null && profile.intValue() == 5 && this.dv5Enabled && this.manualDv81;
        }
        return true;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DolbyVisionConversionConfig)) return false;
        DolbyVisionConversionConfig o = (DolbyVisionConversionConfig) other;
        if (this.active != o.active) return false;
        if (this.forcedMode != o.forcedMode) return false;
        if (this.preserveMapping != o.preserveMapping) return false;
        if (this.dv5Enabled != o.dv5Enabled) return false;
        return this.manualDv81 == o.manualDv81;
    }

    public int hashCode() {
        int result = Boolean.hashCode(this.active) * 31;
        result = HashCombiner.mixInt(this.forcedMode, result, 31);
        result = HashCombiner.mixBoolean(result, 31, this.preserveMapping);
        result = HashCombiner.mixBoolean(result, 31, this.dv5Enabled);
        return result + Boolean.hashCode(this.manualDv81);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("DolbyVisionConversionConfig(active=");
        sb.append(this.active);
        sb.append(", forcedMode=");
        sb.append(this.forcedMode);
        sb.append(", preserveMapping=");
        ComposeHelpers.appendFlags(", dv5Enabled=", ", manualDv81=", sb, this.preserveMapping, this.dv5Enabled);
        return StringHelpers.appendBoolThenStr(sb, this.manualDv81, ")");
    }
}
