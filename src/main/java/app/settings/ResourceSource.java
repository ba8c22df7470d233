/*
 * Marker interface with no members, so implementing it adds no methods.
 */
package app.settings;

public interface ResourceSource {
}
