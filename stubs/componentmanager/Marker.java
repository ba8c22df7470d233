// Stands in for Hilt's GeneratedComponentManagerHolder: gives out the holder's generated component.
package componentmanager;

public interface Marker {
    Object generatedComponent();
}
