// Stands in for Hilt's GeneratedComponentManager (minified ac.b_2): hands out a generated component.
package ac;

public interface b_2 {
    Object b();
}
