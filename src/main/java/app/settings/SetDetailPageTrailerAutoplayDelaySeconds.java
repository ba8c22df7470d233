/*
 * DetailPageAction carrying a trailer autoplay delay in whole seconds, stored as given with no
 * range check, so zero or negative values pass through. Equality and hash use seconds only; for
 * example, two instances with 5 are equal and both hash to 5.
 */
package app.settings;

import app.activity.result.ListHashUtils;

public final class SetDetailPageTrailerAutoplayDelaySeconds extends DetailPageAction {
    public final int seconds;

    public SetDetailPageTrailerAutoplayDelaySeconds(int seconds) {
        this.seconds = seconds;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SetDetailPageTrailerAutoplayDelaySeconds) && this.seconds == ((SetDetailPageTrailerAutoplayDelaySeconds) obj).seconds;
        }
        return true;
    }

    public int hashCode() {
        return Integer.hashCode(this.seconds);
    }

    public String toString() {
        return ListHashUtils.concat(this.seconds, "SetDetailPageTrailerAutoplayDelaySeconds(seconds=", ")");
    }
}
