package app.settings;

/**
 * Base of the settings entry points; it declares no members.
 */
public interface SettingsEventBase {
}
