/*
 * Four constant instances with no fields; they differ only by identity, so they can only be told
 * apart by reference comparison.
 */
package app.discover;

public final class PosterShapeSelector {
    public static final PosterShapeSelector POSTER = new PosterShapeSelector();
    public static final PosterShapeSelector LANDSCAPE = new PosterShapeSelector();
    public static final PosterShapeSelector SQUARE = new PosterShapeSelector();
    public static final PosterShapeSelector BACKDROP = new PosterShapeSelector();
}
