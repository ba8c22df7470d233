/*
 * Immutable AccountItem carrying a delay in whole seconds and compared by value: two instances are
 * equal when seconds match, and hashCode is the seconds value itself, so 5 hashes to 5.
 */
package app.settings;



public final class SetFocusedPosterBackdropExpandDelaySeconds extends AccountItem {
    public final int seconds;

    public SetFocusedPosterBackdropExpandDelaySeconds(final int seconds) {
        this.seconds = seconds;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof SetFocusedPosterBackdropExpandDelaySeconds && this.seconds == ((SetFocusedPosterBackdropExpandDelaySeconds)o).seconds);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.seconds);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.seconds, "SetFocusedPosterBackdropExpandDelaySeconds(seconds=", ")");
    }
}
