/*
 * Declares no members, so implementing it only tags a type and adds no behavior.
 */
package app.ixrivo;

public interface MetadataMarker {
}
