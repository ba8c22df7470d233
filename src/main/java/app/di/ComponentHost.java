package app.di;

/**
 * The activity component as MainActivity's injector sees it.
 */
public interface ComponentHost {
}
