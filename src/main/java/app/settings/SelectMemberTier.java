/*
 * SettingsScreensKt subtype carrying one MemberTier. equals compares tiers with ==, that is by
 * identity, and hashCode returns 0 for a null tier. Two instances holding null are therefore equal
 * with hash 0, and toString prints null for that case.
 */
package app.settings;

import com.sysalin.tv.domain.model.MemberTier;

public final class SelectMemberTier extends SettingsScreensKt {
    public final MemberTier tier;

    public SelectMemberTier(MemberTier memberTier) {
        this.tier = memberTier;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SelectMemberTier) && this.tier == ((SelectMemberTier) obj).tier;
        }
        return true;
    }

    public int hashCode() {
        MemberTier memberTier = this.tier;
        if (memberTier == null) {
            return 0;
        }
        return memberTier.hashCode();
    }

    public String toString() {
        return "SelectMemberTier(tier=" + this.tier + ")";
    }
}
