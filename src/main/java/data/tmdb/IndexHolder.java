/*
 * Immutable holder of one int index, registered per JSON type in TmdbApiProvider.
 */
package data.tmdb;

public final class IndexHolder {
    public final int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
