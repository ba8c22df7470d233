/*
 * Immutable value holding two booleans, with equality, hashing and text all built from both
 * fields.
 */
package app.player;

public final class RatingPreferences {
    public final boolean isPrivaViaActive;
    public final boolean showStandardRatings;

    public RatingPreferences(boolean isPrivaViaActive, boolean showStandardRatings) {
        this.isPrivaViaActive = isPrivaViaActive;
        this.showStandardRatings = showStandardRatings;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this instanceof test matches only RatingPreferences itself. A
        // null argument also fails it and returns false.
        if (!(obj instanceof RatingPreferences)) {
            return false;
        }
        RatingPreferences ratingPreferences = (RatingPreferences) obj;
        return this.isPrivaViaActive == ratingPreferences.isPrivaViaActive && this.showStandardRatings == ratingPreferences.showStandardRatings;
    }

    @Override
    public final int hashCode() {
        int hash = Boolean.hashCode(this.isPrivaViaActive) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false. So (true, false) hashes to 1231
        // * 31 + 1237 = 39398.
        return Boolean.hashCode(this.showStandardRatings) + hash;
    }

    @Override
    public final String toString() {
        return "RatingPreferences(isPrivaViaActive=" + this.isPrivaViaActive + ", showStandardRatings=" + this.showStandardRatings + ")";
    }
}
