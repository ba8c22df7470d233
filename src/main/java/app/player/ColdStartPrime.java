/*
 * Stateless ChapterListFilter subclass whose instances are all equal to one another, with a fixed
 * hashCode and a fixed toString naming setPlayWhenReady=true and callPlay=false.
 */
package app.player;

public final class ColdStartPrime extends ChapterListFilter {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColdStartPrime)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return (31 * Boolean.hashCode(true)) + Boolean.hashCode(false);
    }

    @Override
    public String toString() {
        return "ColdStartPrime(setPlayWhenReady=true, callPlay=false)";
    }
}
