package settings;

/**
 * Entry point of the settings screens into the application's component.
 */
public interface SettingsEntryPoint {
}
