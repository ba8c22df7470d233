/*
 * Marker interface that adds no members of its own beyond those of SettingsEventBase.
 */
package app.settings;

public interface SettingsItem extends SettingsEventBase {
}
