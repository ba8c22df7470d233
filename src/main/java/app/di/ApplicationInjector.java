package app.di;

/**
 * The entry point through which the application's component injects SysalinApplication; the
 * component that InjectedApplication builds is read through this type.
 */
public interface ApplicationInjector {
}
