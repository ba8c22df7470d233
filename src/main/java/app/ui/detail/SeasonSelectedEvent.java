/*
 * Value-type event carrying a selected season number, with equality, hashing and text based solely
 * on that int.
 */
package app.ui.detail;

import app.activity.result.ListHashUtils;

public final class SeasonSelectedEvent extends DetailEvent {
    public final int season;

    public SeasonSelectedEvent(int i) {
        this.season = i;
    }

    public final int getSeason2() {
        return this.season;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this instanceof test is an exact type check.
        if (!(obj instanceof SeasonSelectedEvent)) {
            return false;
        }
        return this.season == ((SeasonSelectedEvent) obj).season;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.season);
    }

    @Override
    public final String toString() {
        return ListHashUtils.concat(this.season, "OnSeasonSelected(season=", ")");
    }


}
